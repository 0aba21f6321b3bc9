/*
 * Writes diagnostic messages to logcat and to a per-day file on external storage, but only while
 * AdManager.getLogMode() returns true. log is the entry point and hands each message to
 * writeToDailyLog. That method builds a timestamped line and appends it to a file named from the
 * current date, so each calendar day gets its own file in one fixed directory that is created on
 * demand. Appends are serialized on one static lock. When storage is not mounted nothing is
 * written, and I/O errors are only printed, never thrown to the caller.
 */
package com.cyrovio.ads.log;

import android.os.Environment;
import android.util.Log;

import com.cyrovio.ads.manage.AdManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class FileLogger {
	private static final String TAG = "21CN_AD";

    private static final String logDirName = "21CN_ADS_LOG";
    private static final String logFileTag = "LOG";
    /**
     * Shared by both append methods so that lines written from different threads do not interleave
     * inside one file.
     */
    private static Object writeLock = new Object();

	/**
	 * Returns the log directory under the external storage root and creates it if it is absent, or
	 * returns null when the storage state is anything other than MEDIA_MOUNTED.
	 */
	private static File getLogDir() {
        File logDir = null;
        String state = Environment.getExternalStorageState();

        if (state != null && state.equals(Environment.MEDIA_MOUNTED)) {
            logDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + logDirName);

            if (!logDir.exists())
                logDir.mkdirs();
        }
        return logDir;
    }

    /**
     * get current log date and time stamp.
     *
     * @return time stamp
     */
    private static String currentTimestamp() {
        // A new formatter is built on every call because SimpleDateFormat keeps internal state and
        // is not safe to share between threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static String currentDateStamp() {
        // Gives the date part of the file name, so the name follows the pattern LOG_yyyy_MM_dd.log
        // and changes at midnight in the default time zone.
        return new SimpleDateFormat("yyyy_MM_dd", Locale.CHINA).format(new Date());
    }

    public static void log(String message) {
        // With log mode off, the message reaches neither logcat nor the file.
        if (AdManager.getLogMode()) {
            Log.v(TAG, message);

            writeToDailyLog(message);
        }
    }

    /**
     * Appends msg as one timestamped line to the current day's log file, following the same steps
     * as writeToDailyLog.
     */
    private static void writeToFile(String msg) {
        File directory = null;

        String state = Environment.getExternalStorageState();

        if (state != null && state.equals(Environment.MEDIA_MOUNTED)) {
            directory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + logDirName);

            if (!directory.exists()) directory.mkdirs();
        }

        if (null != directory) {
            String filename = logFileTag + "_" + currentDateStamp() + ".log";
            File logFile = new File(directory, filename);

            String contentString = currentTimestamp() + "---> " + msg;
            if (!contentString.endsWith("\n"))
                contentString += "\r\n";

            synchronized (writeLock) {
                FileOutputStream bw = null;
                try {
                    bw = new FileOutputStream(logFile, true);
                    bw.write(contentString.getBytes());
                    bw.close();
                } catch (FileNotFoundException fne) {
                    fne.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (bw != null) {
                        try {
                            bw.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Appends msg as one line prefixed by the timestamp and "---> " to the current day's file, and
     * silently skips the write when external storage is unavailable.
     */
    private static void writeToDailyLog(String msg) {
        File directory = null;

        String state = Environment.getExternalStorageState();

        if (state != null && state.equals(Environment.MEDIA_MOUNTED)) {
            directory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + logDirName);

            if (!directory.exists()) directory.mkdirs();
        }

        if (null != directory) {
            String filename = logFileTag + "_" + currentDateStamp() + ".log";
            File logFile = new File(directory, filename);

            String contentString = currentTimestamp() + "---> " + msg;
            // Messages that already end in "\n" are kept as they are; any other message gets
            // "\r\n", so every entry ends a line.
            if (!contentString.endsWith("\n"))
                contentString += "\r\n";

            synchronized (writeLock) {
                FileOutputStream bw = null;
                try {
                    // Append mode keeps earlier entries, and the file is created if it does not
                    // exist yet.
                    bw = new FileOutputStream(logFile, true);
                    // getBytes uses the platform default charset.
                    bw.write(contentString.getBytes());
                    bw.close();
                } catch (FileNotFoundException fne) {
                    fne.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closes the stream when write threw before the close in the try block; a
                    // second close on a FileOutputStream that is already closed has no effect.
                    if (bw != null) {
                        try {
                            bw.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
