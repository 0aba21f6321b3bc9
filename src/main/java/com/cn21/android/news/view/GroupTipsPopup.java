/*
 * Shows a one-off tips bubble as a PopupWindow laid over an anchor view and reports its dismissal
 * to a caller. show builds the popup from an inflated layout, keeps it in a single static field
 * and shows it over the anchor. It then sets a preference flag. isShowing reads that same static
 * field, which is cleared when the content view detaches from its window.
 */
package com.cn21.android.news.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cn21.android.news.util.AppLog;
import com.cn21.android.news.util.PrefUtils;
import com.lhbg.qlyxqta.upsk.R;

public class GroupTipsPopup {
    private static final String TAG = GroupTipsPopup.class.getSimpleName();
    /**
     * Only the most recent popup is kept while its view is attached, so isShowing reflects the last show call.
     */
    private static PopupWindow popup = null;

    /**
     * Inflates without a parent, so the popup's WRAP_CONTENT size decides the final layout size.
     */
    private static View inflateTipsView(Activity activity) {
        View tipsView = null;
        LayoutInflater inflater = LayoutInflater.from(activity);
        tipsView = inflater.inflate(R.layout.main_group_tips, null);
        tipsView.setVisibility(View.VISIBLE);
        return tipsView;
    }

    /**
     * Returns without showing or setting the preference when the activity is null or finishing,
     * since a popup cannot be shown on a dying window.
     */
    public static void show(Activity activity, View anchorView, final DismissCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final View tipsView = inflateTipsView(activity);
        popup = new PopupWindow(tipsView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new BitmapDrawable()); //要为popWindow设置一个背景才有效
        //设置popupWindow外部可点击
        popup.setOutsideTouchable(true);

        //设置popupWindow的弹出动画
        popup.setAnimationStyle(android.R.style.Animation_Toast);

        popup.update();
        popup.setTouchable(true);
        popup.setFocusable(true);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The callback is invoked unconditionally, so callers must pass a non-null one.
                callback.onTipsDismissed();
            }
        });
        tipsView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // The content view check keeps a detaching older view from clearing a newer popup
                // that has since replaced it in the static field.
                if (popup != null && popup.getContentView() == tipsView) {
                    popup = null;
                }
            }
        });
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        AppLog.info("dev", "location[0] ---> " + location[0] + "   ,,  location[1] : " + location[1] +
        " ,,  popupWindow.getHeight() > " + popup.getHeight());
        // A vertical offset of minus the anchor height moves the popup up by that height: with a
        // 120px anchor the offset is -120, so the popup's top lines up with the anchor's top and
        // covers it.
        popup.showAsDropDown(anchorView, 0, 0 - anchorView.getHeight());
        // The flag is written only after the popup was asked to show, because the early return
        // above skips it.
        PrefUtils.setBoolean("main_publish_tips", true);
    }

    /**
     * 提示tips是否正在展示
     */
    public static boolean isShowing() {
        // Returns false once the detach listener has cleared the field, or if show never got past
        // its guard.
        if (popup != null) {
            return popup.isShowing();
        } else {
            return false;
        }
    }
}
