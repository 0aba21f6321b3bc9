package com.cn21.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;

/**
 * A receiver that keeps the Context it was made with, for use in onReceive.
 */
public abstract class CustomBroadcastReceiver extends BroadcastReceiver
{
	protected final Context context;

	public CustomBroadcastReceiver(Context context)
	{
		this.context = context;
	}
}
