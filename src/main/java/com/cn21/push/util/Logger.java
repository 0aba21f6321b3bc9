package com.cn21.push.util;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Timestamp;

/**
 * Log of the push client. Nothing is written unless LogConfig.DEBUG is on.
 */
public class Logger {

	public static void error(String tag, String msg) {
		if (LogConfig.DEBUG) {
			Log.e(tag, msg);
			writeToFile(tag, msg);
		}
	}

	public static void debug(String tag, String msg) {
		if (LogConfig.DEBUG) {
			Log.d(tag, msg);
			writeToFile(tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		debug(tag, msg);
	}

	public static void info(String tag, String msg) {
		if (LogConfig.DEBUG) {
			Log.i(tag, msg);
			writeToFile(tag, msg);
		}
	}

	public static void log(String tag, String msg) {
		if (LogConfig.DEBUG) {
			Log.v(tag, msg);
			writeToFile(tag, msg);
		}
	}

	public static String toStackTrace(Exception e) {
		StringWriter writer = new StringWriter();
		e.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}

	private static void writeToFile(String tag, String msg) {
		if (!LogConfig.WRITE_TO_LOG
				|| !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return;
		}
		BufferedWriter writer = null;
		try {
			File logFile = new File(Environment.getExternalStorageDirectory(), "cn21_push_log.txt");
			writer = new BufferedWriter(new FileWriter(logFile, true));
			Timestamp time = new Timestamp(System.currentTimeMillis());
			writer.append(time.toString()).append("----").append(tag).append("----").append(msg).append("\n");
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
