/*
 * Forwards a click on the dialog's 否 button to DialogCallback.onNegative. With a null callback the
 * click only closes the dialog, because AlertDialog dismisses it after the listener runs.
 */
package com.cyrovio.ads.manage;

import android.content.DialogInterface;

final class NegativeListener implements DialogInterface.OnClickListener
{
    private final DialogCallback callback;
    private BaseAdController controller;

    NegativeListener(BaseAdController controller, DialogCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        if (callback != null) callback.onNegative();
    }
}
