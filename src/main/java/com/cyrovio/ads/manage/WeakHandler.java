/*
 * Dispatches controller messages on the looper of the thread that created the controller, and
 * holds the controller only weakly. A message is dropped once the controller has been collected or
 * has finished. MSG_CONTROL_LISTEN is routed to onNetworkAvailable, and any other what value goes
 * to onMessage.
 */
package com.cyrovio.ads.manage;

import android.os.Handler;
import android.os.Message;

import com.cyrovio.ads.log.FileLogger;
import com.cyrovio.ads.util.AdUtil;

import java.lang.ref.WeakReference;

final class WeakHandler extends Handler
{
    private WeakReference<BaseAdController> controllerRef;

    public WeakHandler(BaseAdController controller)
    {
        controllerRef = new WeakReference<BaseAdController>(controller);
    }

    @Override
    public final void handleMessage(Message msg)
    {
        if (msg == null)
        {
            return;
        }

        BaseAdController controller = controllerRef.get();
        if (null == controller || controller.finished)
        {
            FileLogger.log("控制器已经关闭或被回收");
            return;
        }

        if (msg.what == AdUtil.MSG_CONTROL_LISTEN)
        {
            controller.onNetworkAvailable();
        }
        else
        {
            controller.onMessage(msg);
        }
    }
}
