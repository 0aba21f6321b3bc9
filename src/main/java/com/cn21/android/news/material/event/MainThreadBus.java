/*
 * Otto Bus that delegates to a wrapped Bus and makes post deliver on the main thread. Register and
 * unregister go straight to the wrapped bus. Posts from other threads are queued on a main-looper
 * handler through MainThreadPostRunnable.
 */
package com.cn21.android.news.material.event;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

public class MainThreadBus extends Bus
{
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    final Bus bus;

    public MainThreadBus(Bus bus)
    {
        if (bus == null)
        {
            throw new NullPointerException("bus must not be null");
        }
        this.bus = bus;
    }

    @Override
    public void register(Object object)
    {
        bus.register(object);
    }

    @Override
    public void unregister(Object object)
    {
        bus.unregister(object);
    }

    @Override
    public void post(Object event)
    {
        // On the main thread the event goes to subscribers synchronously, before post returns;
        // from other threads it is delivered later.
        if (Looper.myLooper() == Looper.getMainLooper())
        {
            bus.post(event);
        } else
        {
            mainHandler.post(new MainThreadPostRunnable(this, event));
        }
    }
}
