/*
 * Uploads up to two local image files to the portal's user-picture endpoint in one
 * multipart/form-data POST and returns the raw response body. uploadPicture does the blocking work
 * on the calling thread. It opens an instrumented HttpURLConnection, writes one part for each
 * non-null path, then reads the whole reply as UTF-8. uploadPictureAsync puts the paths and
 * callback into an UploadTask and starts it on a shared three-thread pool, or through plain
 * execute on API levels below 11.
 */
package com.cn21.android.news.net;

import android.os.Build;

import com.cloudapm.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.cloudapm.agent.android.instrumentation.HttpInstrumentation;
import com.cn21.android.news.util.AppLog;
import com.cn21.android.news.util.UserInfo;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageUploader {
    private static final String TAG = ImageUploader.class.getSimpleName();

    /**
     * Shared by every async upload, so on API 11 and up at most three tasks run at once and later
     * ones wait in the pool's queue.
     */
    private static ExecutorService uploadExecutor = Executors.newFixedThreadPool(3);

    /**
     * Blocks until the server replies, so it must not run on the main thread. Returns null when
     * the URL or any I/O step fails, including an error status, because getInputStream then throws
     * IOException.
     */
    public static String uploadPicture(String fileName,String icoPath) {
        File file = null,ico=null;
        if(fileName != null) {
             file = new File(fileName);
        }
        if(icoPath != null){
            ico = new File(icoPath);
        }

        String picHost = "http://portal.example/api/publish/uploadUserPic.do?openid="+ UserInfo.getOpenId();

        HttpURLConnection connection = null;
        String result = null; // 服务器返回的响应内容
        int code; // 服务器返回的响应码
        // A new random boundary for each call keeps the part delimiters from matching bytes inside
        // the image data.
        final String BOUNDARY = UUID.randomUUID().toString();
        AppLog.debug("api", "request url  :　" + picHost);
        try {
            URL url = new URL(picHost);
            connection = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());
            // Both limits are 50000 ms, so a stalled connect or read gives up after 50 seconds.
            connection.setReadTimeout(50000);
            connection.setConnectTimeout(50000);
            // 1.设置连接信息
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);// 不允许使用缓存
            connection.setRequestMethod("POST");// 只能大写
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("connection", "keep-alive");
            connection.setRequestProperty("Content-Type",
                    "multipart/form-data;boundary=" + BOUNDARY);
            // 2.请求正文信息
            List<File> filesList = new ArrayList<File>();
            // The main picture goes first, then the icon. A null path adds no part, and when both
            // are null the body is only the closing boundary.
            if (file != null) {
                filesList.add(file);
            }
            if (ico != null) {
                filesList.add(ico);
            }

            DataOutputStream outStream = new DataOutputStream(connection.getOutputStream());
            for (File imgFile : filesList) {
                StringBuffer sb1 = new StringBuffer();
                // Each part starts with --boundary and a header block that ends in an empty line,
                // followed by the raw file bytes and a trailing CRLF. Every part uses the field
                // name imgFiles.
                sb1.append("--").append(BOUNDARY).append("\r\n");
                sb1.append("Content-Disposition: form-data; name=\"imgFiles\"; filename=\""
                        + imgFile.getName() + "\" \r\n");
                sb1.append("Content-Type: " + "application/octet-stream" + "; charset="
                        + "UTF-8" + "\r\n");
                sb1.append("\r\n");
                outStream.write(sb1.toString().getBytes());
                // 写入文件信息
                InputStream in = new FileInputStream(imgFile);
                long writeLength = 0;
                try {
                    byte[] buf = new byte[1024];
                    int len = 0;
                    // Copies in 1024-byte chunks; writeLength adds up the bytes sent and is only
                    // logged.
                    while ((len = in.read(buf)) != -1) {
                        writeLength += len;
                        outStream.write(buf, 0, len);
                    }
                } finally {
                    // Closed in finally so the file handle is released even when a write to the
                    // connection fails.
                    in.close();
                }
                AppLog.debug(TAG,"img  writeLength : " + writeLength);
                // 字符串"\r\n"作为一个单独的字段的结尾，表示字段内容的结束
                outStream.write("\r\n".getBytes());
            }

            // 结束最后一个参数，服务端判断结束的标志就是它，其它地方只是用来做参数开始的判断用的
            outStream.write(("--" + BOUNDARY + "--\r\n").getBytes());
            outStream.flush();

            // 3.获取服务器的响应
            // 一旦发送成功，表示POST请求已经结束，之后就是客户端读取服务器的响应了
            code = connection.getResponseCode();
            // The status code is only logged; success is not judged from it here.
            AppLog.debug(TAG, "response code:"+ code);
            AppLog.debug(TAG,"request success");
            InputStream inResponse = connection.getInputStream();
            InputStreamReader reader = new InputStreamReader(inResponse, "UTF-8");
            int respond = 0;
            StringBuffer sb1 = new StringBuffer();
            // "-1"表示内容已经读取完毕
            while ((respond = reader.read()) != -1) {
                sb1.append((char) respond);
            }
            result = sb1.toString();
            AppLog.debug(TAG,"uploadUserPic result :　" + result);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // 关闭连接
            connection.disconnect();
        }

       return result;

    }


    /**
     * Returns at once without a result. The paths and callback go to UploadTask's constructor, and
     * both branches pass it an empty argument array.
     */
    public static void uploadPictureAsync(String fileName, String logoFileName, final UploadCallback callback) {
        UploadTask task = new UploadTask(fileName, logoFileName, callback);
        if (Build.VERSION.SDK_INT < 11) {
            String[] params = new String[0];
            AsyncTaskInstrumentation.execute(task, params);
        } else {
            String[] params = new String[0];
            AsyncTaskInstrumentation.executeOnExecutor(task, uploadExecutor, params);
        }

    }

}
