/*
 * Wraps logcat with per-level switches and an optional copy to a text file on external storage.
 * Each level method returns 0 without logging when its switch is off. Otherwise it first appends
 * the line to the file if AppFlags.logEnabled is set, then returns the value from the matching Log
 * call.
 */
package com.cn21.android.news.util;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.sql.Timestamp;

public final class AppLog
{

	/**
	 * All five switches copy AppFlags.debugEnabled, so every level is on or off together, fixed
	 * when the class loads.
	 */
	private final static boolean verboseEnabled = AppFlags.debugEnabled;

	private final static boolean errorEnabled = AppFlags.debugEnabled;

	private final static boolean infoEnabled = AppFlags.debugEnabled;

	private final static boolean debugEnabled = AppFlags.debugEnabled;

	private final static boolean warnEnabled = AppFlags.debugEnabled;

	public static int verbose(String tag, String msg)
	{
		int result = 0;
		if (!debugEnabled)
			return result;
		if (AppFlags.logEnabled)
		{
			appendToLogFile(tag, msg);
		}
		result = Log.v(tag, msg);
		return result;
	}

	public static int debug(String tag, String msg)
	{
		
		int result = 0;
		if (!verboseEnabled)
			return result;
		
		if (AppFlags.logEnabled)
		{
			appendToLogFile(tag, msg);
		}
		result = Log.d(tag, msg);

		return result;
	}

	public static int info(String tag, String msg)
	{
		int result = 0;
		if (!infoEnabled)
			return result;

		if (AppFlags.logEnabled)
		{
			appendToLogFile(tag, msg);
		}
		result = Log.i(tag, msg);

		return result;
	}
	
	public static int error(String tag, String msg)
	{
		int result= 0;
		if(!errorEnabled)
			return result;
		if(AppFlags.logEnabled)
		{
			appendToLogFile(tag,msg);
		}
		result = Log.e(tag, msg);

		return result;
	}

	// 字节流：一次读入或读出是8位二进制
	// 字符流：一次读入或读出是16位二进制

	public static void appendToLogFile(String tag, String msg)
	{
		// When external storage is not mounted, the message reaches only logcat and nothing is
		// written to the file.
		String sdcardMountStatus = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(sdcardMountStatus))
		{
			BufferedWriter bfWriter = null;
			try
			{
				// The file sits at the top of the external storage directory and is created on the
				// first write if absent.
				File logFile = new File(Environment.getExternalStorageDirectory(), "kanjian_log.txt");
				if (!logFile.exists())
				{
					logFile.createNewFile();
				}

				// Opened in append mode and closed after each line, so every message costs one
				// open and close. A line looks like "2015-01-01 10:00:00.0----tag----msg". Write
				// errors are reported to logcat.
				bfWriter = new BufferedWriter(new FileWriter(logFile, true));

				Timestamp time = new Timestamp(System.currentTimeMillis());
				bfWriter.append(time.toString()).append("----").append(tag).append("----").append(msg).append("\n");

				bfWriter.close();

			}
			catch (Exception e)
			{
				Log.w("AppLog", "Failed to write log file", e);
			}
			finally
			{
				if (bfWriter != null)
				{
					try
					{
						// This second close covers the path where append throws before the close
						// in the try block; closing an already closed writer has no effect.
						bfWriter.close();
					}
					catch (Exception e)
					{
						Log.w("AppLog", "Failed to close log file", e);
					}
				}
			}

		}

	}

}
