/*
 * Static front for one shared MainThreadBus, so events posted from any thread reach subscribers on
 * the main thread. postLabel and postState build a LabelEvent or StateEvent from their arguments
 * before posting it.
 */
package com.cn21.android.news.material.event;

import com.squareup.otto.Bus;

public final class BusHelper {

    private static final MainThreadBus bus = new MainThreadBus(new Bus());

    public static void post(final LoginEvent event) {
        bus.post(event);
    }

    public static void register(final Object object) {
        bus.register(object);
    }

    public static void postLabel(final String label, int code) {
        final LabelEvent event = new LabelEvent();
        event.code = code;
        event.label = label;
        bus.post(event);
    }

    public static void postState(final String name,int position,int total) {
        final StateEvent event = new StateEvent();
        event.name = name;
        event.index = position;
        // Events built by postState always carry enabled set to true.
        event.enabled = true;
        event.total = total;
        bus.post(event);
    }

    public static void unregister(final Object object) {
        bus.unregister(object);
    }
}
