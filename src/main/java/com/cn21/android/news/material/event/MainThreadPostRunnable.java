/*
 * Queued on the main looper by MainThreadBus, it posts the event straight to the wrapped bus
 * instead of going back through MainThreadBus.post.
 */
package com.cn21.android.news.material.event;

class MainThreadPostRunnable implements Runnable
{
    final MainThreadBus owner;
    final Object event;

    MainThreadPostRunnable(MainThreadBus owner, Object event)
    {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public void run()
    {
        owner.bus.post(event);
    }
}
