/*
 * Fills the AdDialog window with one ad view, sized to the stored width and height minus the
 * status bar, with a transparent background and no dimming. showAdView clears the content layout
 * and adds the ad view across it. It then places a close button, whose image depends on whether
 * the dialog was built for the enter-screen category, and a tag image in the bottom right corner,
 * and runs the configured animation on the ad view if there is one. Window setup happens later, in
 * setupContent, when the dialog is first shown.
 */
package com.cyrovio.ads.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.cyrovio.ads.log.FileLogger;
import com.cyrovio.ads.util.SystemUtils;

/**
 * 全屏弹出Dialog，提供应用baseView布局，用于广告展示，进行关闭事件触发，提供应用覆层布局，用于进行添加布局
 * 
 * 
 */
public final class FullScreenAdDialog extends AdDialog
{

    // 进屏和全屏区分
    private boolean enterScreen = false;
    private View adView;
    /** 广告分类类型 */
    private int adCategory;

    /**
     * 构造
     * 
     * @param context
     */
    public FullScreenAdDialog(Context context, boolean enterScreenCategory)
    {
        super(context);
        this.enterScreen = enterScreenCategory;
        // AdDialog's own private initLayout has already run and created contentLayout, so this one
        // only gives it full-size frame parameters.
        initLayout();
    }

    /**
     * 应用动画
     */
    private void applyAnimation()
    {
        FileLogger.log("设置动画效果");
        // 调整弹出对话框动画大小适配
        if ( mAnimation == null )
        {
            // Without a configured animation, a fade from fully transparent to opaque over 1500 ms
            // is built, and fillAfter keeps the view opaque once it ends.
            mAnimation = new AlphaAnimation(0, 1);
            mAnimation.setRepeatCount(0);
            mAnimation.setDuration(1500);
            mAnimation.setFillAfter(true);
            android.view.animation.Interpolator linearInterpolator = new AccelerateDecelerateInterpolator();
            mAnimation.setInterpolator(linearInterpolator);
        }
        adView.setAnimation(mAnimation);
        mAnimation.startNow();
    }

    /**
     * 获取状态栏高度(获取不到则为0)
     * 
     * @return
     */
    private int getStatusBarHeight()
    {
        int result = 0;
        int resourceId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if ( resourceId > 0 )
        {
            result = getContext().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 初始化布局
     */
    private void initLayout()
    {
        FileLogger.log("全屏弹出框初始化");
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected final void setupContent()
    {
        // Outside touches cancel the dialog only when it is closeable, so disableCloseOnBack must
        // be called before the first show to affect this.
        setCanceledOnTouchOutside(isCloseable());
        final Window win = getWindow();
        win.setBackgroundDrawable(new ColorDrawable(0));
        int currflag = 0;
        if ( Build.VERSION.SDK_INT >= 11 )
        {// 3.0版本以上
            currflag = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
            win.setFlags(currflag, currflag);
        }
        WindowManager.LayoutParams lp = win.getAttributes();
        // A zero dim amount leaves the content behind the dialog undimmed, and x and y of zero
        // remove any offset from the window's gravity position.
        lp.dimAmount = 0;
        lp.x = 0;
        lp.y = 0;
        win.setAttributes(lp);
        final int baseLayoutWidth = this.width;
        final int baseLayoutHeight = this.height;
        int statusBarHeight = 0;
        {
            int resourceId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
            if ( resourceId > 0 )
            {
                statusBarHeight = getContext().getResources().getDimensionPixelSize(resourceId);
            }
        }
        // The window height is the stored height less the status bar, so a stored 1920 with a
        // 72-pixel status bar gives 1848. When the system resource is absent its id is 0 and
        // nothing is subtracted.
        win.setLayout(baseLayoutWidth, baseLayoutHeight - statusBarHeight);
    }

    @Override
    public final void showAdView(View adView, int expectedWidth, int expectedHeight)
    {
        // A null view, or the view already shown, is ignored, so the overlays and animation are
        // set up once for each new ad view.
        if ( adView != null && this.adView != adView )// 有广告展位
        {
            if ( this.contentLayout.getChildCount() > 0 )
            {
                this.contentLayout.removeAllViews();
            }
            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            this.contentLayout.addView(adView, contentParams);

            this.adView = adView;

            int size = SystemUtils.dipToPx(this.getContext(), 5.0F);
            int marginLeft = size;
            int marginTop = size;
            int marginRight = size;
            int marginBottom = size;

            // 增加关闭按钮
            int closeSize = SystemUtils.dipToPx(this.getContext(), 40.0F);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(closeSize, closeSize);
            params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            if ( enterScreen )
            {
                addCloseButton("com.cyrovio.ads/ad_enterscreen.png", params, this.contentLayout);
            }
            else
            {
                addCloseButton("com.cyrovio.ads/ad_fullscreen.png", params, this.contentLayout);
            }
            // 增加广告标签图片
            RelativeLayout.LayoutParams tagParams = new RelativeLayout.LayoutParams(
                    SystemUtils.dipToPx(getContext(), 40.0F), SystemUtils.dipToPx(getContext(), 20.0F));
            tagParams.setMargins(0, 0, marginRight, marginBottom);
            tagParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            tagParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            addTagView("com.cyrovio.ads/ad_tag.png", tagParams, this.contentLayout);
            // The animation runs only when setAnimation has supplied one.
            if ( mAnimation != null )
            {
                applyAnimation();
            }
        }
        else
        {
            FileLogger.log("广告内容view为空或一致，不需要重新设置");
        }
    }
}
