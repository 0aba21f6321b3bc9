package com.cn21.android.news;

import com.cn21.android.news.util.AppLog;
import com.cn21.ued.apm.util.ApmCacheDao;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Logs the full stack trace of any uncaught exception and caches it as an APM error report (sent
 * with the next upload), then passes it to the handler that was
 * default when this object was built. That way normal crash handling still runs.
 */
class CrashHandler implements java.lang.Thread.UncaughtExceptionHandler {

    final MyApplication application;

    private Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(MyApplication application) {
        this.application = application;
        // This must be captured before this object is installed as the default, or it would
        // delegate to itself.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);

        ex.printStackTrace(printWriter);

        String result = stringWriter.toString();
        printWriter.close();

        AppLog.error("error", ""+result);
        ApmCacheDao.saveExceptionCache(application, result);

        defaultHandler.uncaughtException(thread, ex);
    }
}
