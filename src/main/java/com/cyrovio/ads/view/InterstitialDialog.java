/*
 * Presents an ad view inside a white rounded panel in a transparent, undimmed dialog window. The
 * constructor nests the panel contentLayout2 inside the inherited contentLayout. showAdView swaps
 * the ad view into that panel, sizes the dialog through applySize2, and adds a close button and a
 * tag image. setupContent applies the inherited width and height to both contentLayout and the
 * window.
 */
package com.cyrovio.ads.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.cyrovio.ads.log.FileLogger;
import com.cyrovio.ads.util.SystemUtils;

public final class InterstitialDialog extends AdDialog {
    private RelativeLayout contentLayout2;
    private View contentView;
    private int mode;

    public InterstitialDialog(Context context) {
        super(context);
        FileLogger.log("插屏弹出框初始化");

        // corner is 5 dp in pixels and serves as both the panel's margin inside contentLayout and
        // its corner radius; the padding is 2 px less, so with corner 10 px the padding is 8 px.
        int corner = SystemUtils.dipToPx(getContext(), 5);
        contentLayout2 = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentLayoutParams.setMargins(corner, corner, corner, corner);
        contentLayout.addView(contentLayout2, contentLayoutParams);

        contentLayout2.setPadding(corner - 2, corner - 2, corner - 2, corner - 2);
        setRoundedBackground(contentLayout2, corner);
    }

    //设置当前view的圆角边框及弧度
    private static void setRoundedBackground(View view, int corner) {
        int fillColor = Color.WHITE;
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(fillColor);
        gd.setCornerRadius(corner);

        // setBackgroundDrawable is the pre-API-16 form of setBackground.
        view.setBackgroundDrawable(gd);
    }

    /**
     * 根据设置的长宽设定屏幕展示区域大小
     */
    private void applySize2(int width, int height) {
        // A size is filled only while it is still 0 or WRAP_CONTENT, so the first ad's size stays
        // for later ads. The arguments are in dp, scaled by density and truncated to int; a
        // non-positive value means the 400x320 dp default. Example at density 2: width 300 gives
        // 600 px, and width 0 gives 800 px.
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        //根据设备屏幕设置大小
        if (this.width == 0 || this.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            if (width <= 0) {
                //默认大小为：400x320
                this.width = (int) (400 * dm.density);
            } else {
                this.width = (int) (width * dm.density);
            }
        }
        if (this.height == 0 || this.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            if (height <= 0) {
                this.height = (int) (320 * dm.density);
            } else {
                this.height = (int) (height * dm.density);
            }
        }
    }

    private void initLayout() {
        FileLogger.log("插屏弹出框初始化");

        int corner = SystemUtils.dipToPx(getContext(), 5);
        contentLayout2 = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentLayoutParams.setMargins(corner, corner, corner, corner);
        contentLayout.addView(contentLayout2, contentLayoutParams);

        contentLayout2.setPadding(corner - 2, corner - 2, corner - 2, corner - 2);
        setRoundedBackground(contentLayout2, corner);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void setupContent() {
        // Outside taps close the dialog only when it is closeable.
        setCanceledOnTouchOutside(isCloseable());

        Window window = getWindow();

        // A transparent window background leaves only the rounded white panel visible around the
        // ad.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // The flag is requested only on API 11 and up, where it exists.
        if(Build.VERSION.SDK_INT >= 11)
        {
            window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        Rect frame = new Rect();
        Activity activity = null;
        if (mContext instanceof Activity) {
            activity = (Activity)mContext;
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        }else {
            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        }

        ViewGroup.LayoutParams contentLayoutParams = contentLayout.getLayoutParams();
        // contentLayout may have no params if it was never given any; in that case new params with
        // the same size are created.
        if (contentLayoutParams == null)
            contentLayoutParams = new ViewGroup.LayoutParams(width, height);
        else {
            contentLayoutParams.width = width;
            contentLayoutParams.height = height;
        }

        contentLayout.setLayoutParams(contentLayoutParams);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.dimAmount = 0.0f;//设置Dim为0为透明，聚焦到当前Dialog
        window.setAttributes(layoutParams);
        // The window gets the same pixel size as contentLayout, so the panel's margins and the
        // close button fit inside it.
        window.setLayout(width, height);
    }

    @Override
    public void showAdView(View adView, int width, int height) {
        //只在设置了新的广告view时重新布局
        if (adView != null && contentView != adView) {
            applySize2(width, height);

            if (contentLayout2.getChildCount() > 0) {
                contentLayout2.removeAllViews();
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentLayout2.addView(adView, params);
            this.contentView = adView;
            int margin = SystemUtils.dipToPx(getContext(), 5);
            int totalSize = SystemUtils.dipToPx(getContext(), 30);
            // The 30 dp close button is given the outer contentLayout with params that pin it
            // top-right (right-aligned, no vertical rule). The 40x20 dp tag below is given the
            // inner panel with params that pin it bottom-right, inset by the 5 dp margin.
            RelativeLayout.LayoutParams clsBtnParams = new RelativeLayout.LayoutParams(totalSize, totalSize);
            clsBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            addCloseButton("com.cyrovio.ads/ad_interspace.png", clsBtnParams, contentLayout);

            int tagSize1 = SystemUtils.dipToPx(getContext(), 40);
            int tagSize2 = SystemUtils.dipToPx(getContext(), 20);
            RelativeLayout.LayoutParams tagParams = new RelativeLayout.LayoutParams(tagSize1, tagSize2);
            tagParams.setMargins(0, 0, margin, margin);
            tagParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            tagParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            addTagView("com.cyrovio.ads/ad_tag.png", tagParams, contentLayout2);
        }else {
            FileLogger.log("广告内容view为空或一致，不需要重新设置");
        }

    }

}
