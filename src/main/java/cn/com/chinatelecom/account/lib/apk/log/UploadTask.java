package cn.com.chinatelecom.account.lib.apk.log;

import cn.com.chinatelecom.account.lib.apk.ResponseLogEntry;
import cn.com.chinatelecom.account.util.AccountUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Posts a batch of answer logs to url (form fields logType, optionAction, responseDesc and logs,
 * the serialized list). Nothing is sent while uploads are disabled.
 */
public class UploadTask implements Runnable {
    private final ResponseLogUploader uploader;
    private final List<ResponseLogEntry> logs;
    private final String optionAction;
    private final String responseDesc;
    private final String url;

    public UploadTask(ResponseLogUploader uploader, List<ResponseLogEntry> logs, String optionAction, String responseDesc, String url) {
        this.uploader = uploader;
        this.logs = logs;
        this.optionAction = optionAction;
        this.responseDesc = responseDesc;
        this.url = url;
    }

    @Override
    public void run() {
        if (!ResponseLogUploader.enabled) {
            return;
        }
        HttpURLConnection connection = null;
        try {
            String body = "logType=" + URLEncoder.encode(ResponseLogUploader.logType, "UTF-8")
                    + "&optionAction=" + URLEncoder.encode(optionAction == null ? "" : optionAction, "UTF-8")
                    + "&responseDesc=" + URLEncoder.encode(responseDesc == null ? "" : responseDesc, "UTF-8")
                    + "&logs=" + uploader.serialize(logs);
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            connection.getResponseCode();
        } catch (Exception e) {
            AccountUtil.logException(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
