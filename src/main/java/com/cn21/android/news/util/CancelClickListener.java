/*
 * Closes the optional update dialog when the user declines; nothing else happens.
 */
package com.cn21.android.news.util;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
