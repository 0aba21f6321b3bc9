/*
 * Key listener for the forced update dialog: a first back press dismisses the dialog and finishes
 * its activity.
 */
package com.cn21.android.news.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {
    final Activity activity;

    BackKeyListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Requiring repeat count 0 means a held back key acts only once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (dialog != null) {
                dialog.dismiss();
            }
            activity.finish();
        }
        // Returns true for every key, so the dialog consumes all key events itself.
        return true;
    }
}
