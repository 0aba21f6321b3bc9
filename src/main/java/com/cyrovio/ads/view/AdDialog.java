/*
 * Provides a title-less dialog whose content is a transparent RelativeLayout, which subclasses
 * fill through setupContent (run from onCreate) and showAdView. Subclasses add the close button
 * and tag image with addCloseButton and addTagView; a click on the close button dismisses the
 * dialog and reports onCreativeClosed to the listener. show reports onCreativeShown and, when an
 * auto-dismiss time of at least three seconds was set, posts a delayed dismiss on a Handler.
 * Detaching from the window clears that Handler and reports onRequestFinished, and the back key
 * closes the dialog only while it is closeable.
 */
package com.cyrovio.ads.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cloudapm.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cyrovio.ads.listener.AdRequestListener;
import com.cyrovio.ads.log.FileLogger;

import java.io.IOException;
import java.io.InputStream;

/**
 * 全屏弹出Dialog，提供应用baseView布局，用于广告展示，进行关闭事件触发，提供应用覆层布局，用于进行添加布局
 * 
 * 
 */
public abstract class AdDialog extends Dialog implements View.OnClickListener
{
    /** 上下文 */
    protected Context mContext = null;
    /** 视图布局 */
    protected RelativeLayout contentLayout = null;
    /** 关闭按钮 */
    private ImageView closeButton = null;
    /** 广告标签图 */
    private ImageView tagView = null;
    /** 应用布局的宽度 */
    protected int width = 0;
    /** 应用布局的高度 */
    protected int height = 0;
    /** 是否可关闭 */
    private boolean closeable = true;
    /** 监听 */
    private AdRequestListener listener = null;
    /** 自动dismiss时间 */
    private int autoDismissTime = 0;
    /** 用于setting自动dispmiss窗体 */
    private Handler mHandler = null;
    /** 设置动画 */
    protected Animation mAnimation = null;
    /** 广告推广标签是否可见 */
    private boolean tagVisible = false;

    /** 最小自动dismiss时间 */
    private static int minAutoDismissDelay = 3 * 1000;

    /**
     * 构造
     * 
     * @param context
     */
    public AdDialog(Context context)
    {
        super(context);
        this.mContext = context;
        initLayout();
    }

    /**
     * 应用尺寸
     * 
     * @param width
     * @param height
     * @return
     */
    private AdDialog applySize(int width, int height)
    {
        // Only a positive width and height resize the window; zero or negative values, including
        // the -1 of MATCH_PARENT, leave the window layout unchanged.
        if ( width > 0 && height > 0 )
        {
            getWindow().setLayout(width, height);
        }
        return this;
    }

    /**
     * 初始化布局
     */
    private void initLayout()
    {
        // Window features must be requested before content is set, so this call has to stay ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentLayout = new RelativeLayout(mContext);
        // 设置弹出框背景色为透明
        contentLayout.setBackgroundColor(Color.TRANSPARENT);
        setContentView(contentLayout);
        // 初始化handler
        mHandler = new Handler();
    }

    /**
     * 设置动画
     * 
     * @param animation
     */
    public final void setAnimation(Animation animation)
    {
        this.mAnimation = animation;
    }

    /**
     * 增加关闭按钮
     * 
     * @param asset
     *            内容
     * @param params
     *            布局
     * @param parentView
     *            父布局
     */
    protected final void addCloseButton(String asset, ViewGroup.LayoutParams params, ViewGroup parentView)
    {
        try
        {
            FileLogger.log("添加关闭按钮");
            Bitmap bitmap = null;
            AssetManager assetManager = mContext.getAssets();
            // Any exception from here on is caught and only logged, so a missing asset leaves the
            // dialog without a close button instead of failing.
            InputStream bmIs = assetManager.open(asset);
            bitmap = BitmapFactoryInstrumentation.decodeStream(bmIs);
            // 初始化
            closeButton = new ImageView(mContext);
            closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
            closeButton.setImageBitmap(bitmap);
            parentView.addView(closeButton, params);
            // The dialog itself handles the click, so pressing the close button runs onClick,
            // which dismisses the dialog and reports onCreativeClosed.
            closeButton.setOnClickListener(this);
            bmIs.close();
        }
        catch(Exception e)
        {
            FileLogger.log("添加关闭按钮失败:" + e.getMessage());
        }
    }

    /**
     * 获取是否可关闭的状态
     * 
     * @return 是否可关闭
     */
    public final boolean isCloseable()
    {
        return closeable;
    }

    /**
     * 初始化窗体内容
     */
    protected abstract void setupContent();

    /**
     * 设置广告监听
     * 
     * @param listener
     * @return
     */
    public final AdDialog setListener(AdRequestListener listener)
    {
        this.listener = listener;
        return this;
    }

    /**
     * 设置View面板尺寸
     * 
     * @param w
     * @param h
     */
    public final void setSize(int w, int h)
    {
        // A zero in either dimension keeps the previously stored size. For example, setSize(0,
        // 800) after setSize(720, 1280) still applies 720 by 1280, and with nothing stored the
        // window is not resized.
        if ( w != 0 && h != 0 )
        {
            this.width = w;
            this.height = h;
        }
        applySize(width, height);
    }

    /**
     * 展示广告view到布局中
     * 
     * @param adView
     * @param expectedWidth
     * @param expectedHeight
     */
    public abstract void showAdView(View adView, int expectedWidth, int expectedHeight);

    /**
     * 增加广告标签图
     * 
     * @param asset
     *            内容
     * @param params
     *            布局
     * @param parentView
     *            父布局
     */
    protected final void addTagView(String asset, ViewGroup.LayoutParams params, ViewGroup parentView)
    {
        try
        {
            FileLogger.log("添加广告标签图");
            InputStream is = this.getContext().getAssets().open(asset);
            tagView = new ImageView(getContext());
            Bitmap bitmap = BitmapFactoryInstrumentation.decodeStream(is);
            tagView.setImageBitmap(bitmap);
            tagView.setScaleType(ImageView.ScaleType.FIT_XY);
            tagView.setLayoutParams(params);
            // Visibility follows the tagVisible flag, so a setTagVisible call made before this
            // view exists still takes effect when it is created.
            tagView.setVisibility(tagVisible ? View.VISIBLE
                    : View.GONE);
            parentView.addView(tagView);
            is.close();
        }
        catch(IOException e)
        {
            FileLogger.log("初始化推广标签失败：" + e.getMessage());
        }
    }

    /**
     * 设置自动dismiss时间
     * 
     * @param time
     */
    public final void setAutoDismissTime(int time)
    {
        // Delays below three seconds disable auto-dismiss. A time of 2500 stores 0, so show posts
        // nothing; 5000 is kept, and the dialog closes five seconds after showing.
        if ( time >= minAutoDismissDelay )
        {
            this.autoDismissTime = time;
        }
        else
        {
            this.autoDismissTime = 0;
        }
    }

    /**
     * 设置推广标签是否可见
     * 
     * @param state
     *            可见
     */
    public final void setTagVisible(boolean state)
    {
        tagVisible = state;
        if ( tagView != null )
        {
            tagView.setVisibility(tagVisible ? View.VISIBLE
                    : View.GONE);
        }
    }

    /**
     * 禁用后退按钮关闭广告
     * 
     * @param disable
     *            禁用
     * @return
     */
    public final AdDialog disableCloseOnBack(boolean disable)
    {
        // When disabled, back presses are swallowed without dismissing. FullScreenAdDialog also
        // stops cancelling on outside touches, provided this is set before the dialog is first
        // shown.
        closeable = !disable;
        return this;
    }

    /**
     * 点击事件监听
     */
    @Override
    public void onClick(View v)
    {
        UiEventCollector.callOnClick(v);
        // 点击广告自动关闭
        this.dismiss();
        if ( listener != null )
        {
            listener.onCreativeClosed();
        }
    }

    /**
     * onCreate方法
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Dialog calls onCreate the first time it is shown, so setupContent runs then and reads
        // the width and height that setSize stored before that point.
        setupContent();
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        FileLogger.log("AdDialog detach from window");
        // Removing all callbacks drops a pending auto-dismiss, so it cannot fire after the window
        // is gone; onRequestFinished then marks the end of this ad's display.
        mHandler.removeCallbacksAndMessages(null);
        if ( listener != null )
        {
            listener.onRequestFinished();
        }
    }

    /**
     * 点击键盘是否可关闭
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean consumed = false;
        if ( keyCode == KeyEvent.KEYCODE_BACK )
        {
            if ( closeable )
            {
                this.dismiss();
            }
            // Back is always consumed, so while the dialog is not closeable the press is swallowed
            // instead of reaching the default handling that would cancel it.
            consumed = true;
        }
        else
        {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    /**
     * 窗体显示
     */
    @Override
    public void show()
    {
        super.show();
        // The delayed task checks isShowing again because the user may already have closed the
        // dialog before the delay ends.
        if ( autoDismissTime > 0 )
        {
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run()
                {
                    if ( AdDialog.this.isShowing())
                    {
                        AdDialog.this.dismiss();
                    }
                }
            }, autoDismissTime);
        }
        // 展示时设置广告成功
        if ( listener != null )
        {
            listener.onCreativeShown();
        }
    }
}
