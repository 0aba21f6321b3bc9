// Stand-in for the CloudAPM agent's UI event collector (not served by any registry):
// only the members this app calls; it counts the events and does nothing else.
package com.cloudapm.agent.android.instrumentation;

import android.view.MotionEvent;
import android.view.View;

public final class UiEventCollector {
    public static volatile int clickCount;
    public static volatile int touchCount;

    private UiEventCollector() {
    }

    public static void callOnClick(View view) {
        clickCount++;
    }

    public static void callOnTouch(View view, MotionEvent event) {
        touchCount++;
    }
}
