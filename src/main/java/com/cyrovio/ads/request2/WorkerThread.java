/*
 * Runs Runnables on one background HandlerThread, which is created on first use and again after it
 * dies or quits. Synchronized methods keep thread creation and posting on a matching thread and
 * handler pair. This object is the handler's callback, so a MSG_STOP message discards pending work
 * and quits the thread, while MSG_START does nothing.
 */
package com.cyrovio.ads.request2;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.cyrovio.ads.log.FileLogger;

/**
 * Ad Background Thread.
 * 
 */
public final class WorkerThread implements Handler.Callback {

	private static final int MSG_START = 0;
	private static final int MSG_STOP = 1;
	
	private HandlerThread thread = null;
	private Handler mHandler = null;
	
	private String threadName = getClass().getName();
	
	private WorkerThread(String name) {
		if(!TextUtils.isEmpty(name)) {
			threadName = name;
		}
	}
	
	private synchronized void execute(Runnable task) {
		executeDelayed(task, 0);
	}
	
	private synchronized void executeDelayed(Runnable task, long delayMillis) {
		try {
			if(thread == null || !thread.isAlive()) {
				FileLogger.log("创建线程运行指定task");
				thread = new HandlerThread(threadName);
				thread.start();

				// getLooper waits until the new thread's looper is ready.
				mHandler = new Handler(thread.getLooper(), this);
			}
			if(delayMillis > 0) {
				mHandler.postDelayed(task, delayMillis);
			} else {
				mHandler.post(task);
			}
		} catch(Exception e){
			FileLogger.log("Ad Thread run error:" + e.getMessage());
		}
	}
	
	@SuppressWarnings("unused")
	private void cancel(Runnable task) {
		if(thread != null) {
			mHandler.removeCallbacks(task);
		}
	}
	
	private synchronized void stop() {
		if(thread != null) {
			// Clearing all callbacks first stops queued tasks from running. A later execute then
			// starts a fresh thread.
			mHandler.removeCallbacksAndMessages(null);
			thread.quit();
		}
	}
	
	@Override
	public final boolean handleMessage(Message msg) {
		switch(msg.what) {
		case MSG_START:
			break;
		case MSG_STOP:
			stop();
			break;
		}
		// Returning true marks the message as handled.
		return true;
	}
}
