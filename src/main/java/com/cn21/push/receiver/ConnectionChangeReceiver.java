/*
 * Abstract receiver that answers each broadcast by looking up the active network and calling
 * onConnected or onDisconnected. Subclasses supply both callbacks, and the Context is the one
 * handed to the constructor.
 */
package com.cn21.push.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

import com.cn21.push.util.NetworkUtils;

/**
 * 网络变化广播接收
 * 
 */
public abstract class ConnectionChangeReceiver extends CustomBroadcastReceiver
{

	/**
	 * Constructor.
	 */
	public ConnectionChangeReceiver(Context context)
	{
		super(context);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// 使用构造时保存的 Context 查询当前网络状态
		NetworkInfo info = NetworkUtils.getActiveNetworkInfo(this.context);
		// The network must exist and be connected; a network that is present but not yet connected
		// counts as disconnected.
		if (info != null && info.isConnected())
		{
			onConnected(info);
		}
		else
		{
			// info may be null here when there is no active network, so implementations must
			// accept null.
			onDisconnected(info);
		}
	}

	protected abstract void onDisconnected(NetworkInfo info);

	protected abstract void onConnected(NetworkInfo info);
}
