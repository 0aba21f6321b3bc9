package com.cn21.ued.apm.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 上报数据到APM服务器
 */
public final class PushServiceConnection {

    /**
     * 以表单POST上报数据，返回服务器应答的内容。连接失败或应答不是200时抛出IOException，
     * 这时ApmCacheDao保留缓存的数据。
     */
    public static String postReport(String reportUrl, long timestamp, String data, String productId,
                                    int osType, int encryptType, String publicKey, String version) throws IOException {
        String form = "timestamp=" + timestamp
                + "&data=" + encode(data)
                + "&productId=" + encode(productId)
                + "&osType=" + osType
                + "&encryptType=" + encryptType
                + "&publicKey=" + encode(publicKey)
                + "&version=" + encode(version);
        HttpURLConnection connection = (HttpURLConnection) new URL(reportUrl).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("report failed: HTTP " + status);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private static String encode(String value) throws IOException {
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }
}
