/*
 * Forwards a click on the dialog's 是 button to DialogCallback.onPositive. With a null callback the
 * click only closes the dialog, because AlertDialog dismisses it after the listener runs.
 */
package com.cyrovio.ads.manage;

import android.content.DialogInterface;

final class PositiveListener implements DialogInterface.OnClickListener
{
    private final DialogCallback callback;
    private BaseAdController controller;

    PositiveListener(BaseAdController controller, DialogCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        if (callback != null) callback.onPositive();
    }
}
