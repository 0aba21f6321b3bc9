/*
 * Base for ad controllers that load an ad, wait for connectivity when needed, show a yes/no
 * confirmation dialog and report results to a listener. Subclasses implement load, onMessage and
 * the two view callbacks, and post their work through mHandler. WeakHandler sends
 * MSG_CONTROL_LISTEN to onNetworkAvailable and every other message to onMessage. A subclass calls
 * registerNetReceiver to wait for a network; the first broadcast that finds one connected posts
 * that message, and the receiver then removes itself. finish sets the shared finished flag, which
 * registerNetReceiver and WeakHandler both check, then clears queued messages, drops the receiver
 * and dismisses a showing dialog.
 */
package com.cyrovio.ads.manage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.cyrovio.ads.listener.AdRequestListener;
import com.cyrovio.ads.listener.AdResultListener;
import com.cyrovio.ads.log.FileLogger;
import com.cyrovio.ads.util.AdUtil;
import com.cyrovio.ads.util.SystemUtils;
import com.cyrovio.ads.view.AdDialog;
import com.cyrovio.ads.view.AdPagerView;
import com.cyrovio.ads.view.ContentLayout;

/**
 * Extends BroadcastReceiver so the controller itself is the object registered for connectivity
 * broadcasts.
 */
public abstract class BaseAdController extends BroadcastReceiver implements AdRequestListener
{
    /**
     * The banner default is always overwritten by the type passed to the constructor.
     */
    protected int adType = AdUtil.AD_TYPE_BANNER;
    private Context mContext = null;
    protected String adId;
    protected boolean enabled = true;
    protected AdResultListener listener;
    /**
     * Holds at most one confirmation dialog; showConfirmDialog dismisses a showing one before
     * replacing it.
     */
    private Dialog dialog = null;
    protected Handler mHandler;
    /**
     * Keeps registration and unregistration paired, because Context.unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    private boolean receiverRegistered = false;
    protected int width;
    protected int height;
    /**
     * Once true it never goes back: registerNetReceiver stops registering and WeakHandler drops
     * every later message.
     */
    protected boolean finished = false;

    /**
     * Stays FIT_XY until setScaleType is given a non-null type.
     */
    private ScaleType scaleType = ScaleType.FIT_XY;
    protected String tag;

    public BaseAdController(Context context, String adId, int type)
    {
        mContext = context;
        this.adId = adId;
        this.adType = type;

        // The handler keeps only a weak reference, so messages still queued do not keep this
        // controller reachable.
        mHandler = new WeakHandler(this);
    }

    /**
     * Does nothing without a context or when not registered; the flag is cleared before the call
     * so a second call cannot unregister twice.
     */
    private void unregisterNetReceiver()
    {
        Context context = getContext();
        if (context == null) return;

        FileLogger.log("结束监听网络");
        if (receiverRegistered)
        {
            receiverRegistered = false;
            context.unregisterReceiver(this);
        }
    }

    public abstract void load();

    protected abstract void onMessage(Message msg);

    /**
     * When AdManager.getInstance returns null the task is silently dropped and never runs.
     */
    protected static void postToAdManager(Runnable runnable)
    {
        AdManager adManager = AdManager.getInstance();
        if (null != adManager) adManager.executeTask(runnable);
    }

    /**
     * 设置广告的缩放类型
     */
    public void setScaleType(ScaleType stype)
    {
        // A null type is ignored and the previous value is kept.
        if (null != stype)
        {
            scaleType = stype;
        }
    }

    public final ScaleType getScaleType()
    {
        return scaleType;
    }

    /**
     * 设置广告的缩放类型
     */
    protected final void applyScaleType(ImageView adView)
    {
        if (null == adView) return;

        FileLogger.log("修改图片的测量尺寸和缩放类型：" + scaleType);
        adView.setScaleType(scaleType);
    }

    /**
     * Same as the ImageView overload, applied to the pager so all its pages share the scale type.
     */
    protected final void applyScaleType(AdPagerView adPager)
    {
        if (null == adPager) return;

        FileLogger.log("修改图片的测量尺寸和缩放类型：" + scaleType);
        adPager.setScaleType(scaleType);
    }

    public abstract void onAdViewReady(ContentLayout contentLayout);

    public abstract void onAdViewEvent(AdDialog dialogView);

    /**
     * 注册接收网络连接状态的广播
     */
    protected final void registerNetReceiver()
    {
        // A finished controller never starts listening again.
        if (finished) return;

        Context context = getContext();
        if (context == null) return;

        FileLogger.log("注册网络监听");
        // Repeated calls are no-ops until unregisterNetReceiver clears the flag.
        if (!receiverRegistered)
        {
            receiverRegistered = true;
            // CONNECTIVITY_ACTION:网络连接的设置发生了变化
            context.registerReceiver(BaseAdController.this, new IntentFilter(
                    ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * Setters return this so they chain, e.g. setTag(t).setSize(320, 50).setListener(l).
     */
    public BaseAdController setTag(String tag)
    {
        this.tag = tag;
        return this;
    }

    public BaseAdController setSize(int width, int height)
    {
        this.width = width;
        this.height = height;
        return this;
    }

    public BaseAdController setEnabled(boolean enabled)
    {
        this.enabled = enabled;
        return this;
    }

    public final BaseAdController setListener(AdResultListener listener)
    {
        this.listener = listener;
        return this;
    }

    public void onStatus(int status)
    {

    }

    /**
     * Runs on the handler's thread once a connection is seen after registerNetReceiver; empty by
     * default for subclasses to override.
     */
    protected void onNetworkAvailable()
    {
    }

    /**
     * The flag is set before queued messages are removed, so any message delivered afterwards is
     * still dropped by WeakHandler.
     */
    public void finish()
    {
        finished = true;
        mHandler.removeCallbacksAndMessages(null);
        unregisterNetReceiver();
        // The reference is cleared only when the dialog was showing.
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
            dialog = null;
        }
    }

    public final Context getContext()
    {
        return mContext;
    }

    public final Context getApplicationContext()
    {
        return mContext.getApplicationContext();
    }

    /**
     * Replaces any showing dialog. 是 reaches callback.onPositive and 否 reaches onNegative through
     * the listener classes; with a null callback both buttons only close the dialog.
     */
    protected final void showConfirmDialog(String title, String message, DialogCallback callback)
    {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();

        dialog = new AlertDialog.Builder(mContext).setTitle(title)// header
                .setMessage(message)// 内容
                .setPositiveButton("是", new PositiveListener(this, callback))// 设置确定按钮
                .setNegativeButton("否", new NegativeListener(this, callback))// 设置取消按钮
                .create();// 创建

        dialog.show();
    }

    /**
     * 网络连接的设置发生了变化
     * 
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context,
     *      android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Only a broadcast that finds a connected network posts MSG_CONTROL_LISTEN; other
        // broadcasts leave the receiver registered and waiting.
        if (SystemUtils.isNetworkConnected(context))
        {
            Message msg = mHandler.obtainMessage();
            msg.what = AdUtil.MSG_CONTROL_LISTEN;
            msg.sendToTarget();

            // Makes the wait one-shot: a subclass must call registerNetReceiver again to wait for
            // a later connection.
            unregisterNetReceiver();
        }
    }

}
