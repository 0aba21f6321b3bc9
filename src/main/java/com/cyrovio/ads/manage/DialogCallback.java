/*
 * Receives the user's choice from the yes/no dialog built by showConfirmDialog.
 */
package com.cyrovio.ads.manage;

public interface DialogCallback
{
    public void onPositive();

    public void onNegative();
}
