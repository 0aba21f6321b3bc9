/*
 * Records the time of each broadcast it receives in the static lastBootTime and passes the context
 * to PushServiceManager.reBootReceive.
 */
package com.cn21.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cn21.push.PushServiceManager;
import com.cn21.push.util.Logger;

/**
 * 开机自启动服务
 */
public class BootBroadcast extends BroadcastReceiver
{
	private static final String TAG = "BootBroadcast";
	public static long lastBootTime=0;
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Logger.log(TAG, "onReceive" + intent.getAction());
		// Wall-clock milliseconds, kept static so other code can read when the last such broadcast
		// arrived.
		lastBootTime=System.currentTimeMillis();
		final PushServiceManager manager=PushServiceManager.getInstance();
		manager.reBootReceive(context);
	}
}
