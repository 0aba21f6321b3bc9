/*
 * Holds an ad view inside a RelativeLayout sized from an AdSize, with a close button and a tag
 * image placed over it. The constructor builds both overlay images from assets, hidden, with size
 * and placement chosen by the ad type. showAdView then sizes the layout, adds the ad view first
 * and the overlays above it, and tells the AdBaseView callback whether there is anything to show.
 * setCloseable and setTagViewVisible toggle the overlays, while clicks on the close button and
 * detaching from the window reach the AdRequestListener as onCreativeClosed and onRequestFinished.
 */
package com.cyrovio.ads.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cloudapm.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cyrovio.ads.listener.AdRequestListener;
import com.cyrovio.ads.log.FileLogger;
import com.cyrovio.ads.util.SystemUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * 广告内容展示布局，提供是否自带关闭按钮，提供布局是否配合广告控件进行自适应尺寸
 * 
 * 
 */
public final class ContentLayout extends RelativeLayout implements View.OnClickListener
{
    /** 关闭按钮 */
    private ImageView closeButton;
    /** 广告标签图 */
    private ImageView tagView;
    /** 当前展示的广告view */
    private View      adView;
    /** 广告控制器 */
    private AdBaseView adCallback;
    /** 广告尺寸信息 */
    private AdSize    adSize;
    /** 广告类型 */
    private int       adType = 6;
    /** 广告事件监听 */
    private AdRequestListener adListener;

    /**
     * 构造
     * 
     * @param context
     * @param adCallback
     * @param adSize
     * @param adType
     */
    public ContentLayout(Context context, AdBaseView adCallback, AdSize adSize, int adType)
    {
        super(context);
        this.adCallback = adCallback;
        this.adSize = adSize;
        this.adType = adType;

        // 添加图标
        int size = SystemUtils.dipToPx(context, 3.0F);
        int marginLeft = size;
        int marginTop = size;
        int marginRight = size;
        int marginBottom = size;
        // Both overlay views are only created here; they join the layout in showAdView, after the
        // ad view, so they draw on top of it.
        addCloseButton(marginLeft, marginTop, marginRight, marginBottom);
        addTagView(0, 0, marginRight, 0);
    }

    /**
     * 添加关闭按钮
     * 
     * @param marginLeft
     * @param marginTop
     * @param marginRight
     * @param marginBottom
     */
    private void addCloseButton(int marginLeft, int marginTop, int marginRight,
            int marginBottom)
    {
        try
        {
            Bitmap bitmap = null;
            RelativeLayout.LayoutParams params = null;
            // Types 8 and 9 get a 40dp button with their own assets and type 7 a 30dp one, while
            // every other type uses the ad_adview asset at 35dp.
            String asset = "com.cyrovio.ads/ad_adview.png";
            int size;
            if ( adType == 8 )
            {
                asset = "com.cyrovio.ads/ad_fullscreen.png";
                size = SystemUtils.dipToPx(this.getContext(), 40.0F);
            }
            else if ( adType == 9 )
            {
                asset = "com.cyrovio.ads/ad_enterscreen.png";
                size = SystemUtils.dipToPx(this.getContext(), 40.0F);
            }
            else if ( adType == 7 )
            {
                asset = "com.cyrovio.ads/ad_interspace.png";
                size = SystemUtils.dipToPx(this.getContext(), 30.0F);
            }
            else
            {
                size = SystemUtils.dipToPx(this.getContext(), 35.0F);
            }
            AssetManager assetManager = this.getContext().getAssets();
            InputStream bmIs = assetManager.open(asset);
            bitmap = BitmapFactoryInstrumentation.decodeStream(bmIs);
            // 初始化
            closeButton = new ImageView(this.getContext());
            closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
            closeButton.setImageBitmap(bitmap);
            params = new RelativeLayout.LayoutParams(size, size);
            // Only type 6 centres the button vertically; the others leave it at the top right,
            // with the given margins on all sides.
            if ( adType == 6 )
            {
                params.addRule(RelativeLayout.CENTER_VERTICAL);
            }
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
            closeButton.setLayoutParams(params);
            closeButton.setOnClickListener(this);
            // 初始化
            closeButton.setVisibility(View.GONE);
            bmIs.close();
        }
        catch(Exception e)
        {
            FileLogger.log("add close button error:" + e.getMessage());
        }
    }

    /**
     * 添加广告标签图
     * 
     * @param marginLeft
     * @param marginTop
     * @param marginRight
     * @param marginBottom
     */
    private void addTagView(int marginLeft, int marginTop, int marginRight,
            int marginBottom)
    {
        AssetManager asset = this.getContext().getAssets();
        try
        {
            InputStream is = asset.open("com.cyrovio.ads/ad_tag.png");
            tagView = new ImageView(this.getContext());
            Bitmap bitmap = BitmapFactoryInstrumentation.decodeStream(is);
            tagView.setImageBitmap(bitmap);
            tagView.setScaleType(ImageView.ScaleType.FIT_XY);
            RelativeLayout.LayoutParams tagParams = new RelativeLayout.LayoutParams(
                    SystemUtils.dipToPx(this.getContext(), 40.0F), SystemUtils.dipToPx(this.getContext(), 20.0F));
            tagParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            tagParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // The tag sits at the bottom right with only the right margin applied, which lines it
            // up with the close button's right edge. It stays hidden until
            // setTagViewVisible(true).
            tagParams.setMargins(0, 0, marginRight, 0);

            tagView.setLayoutParams(tagParams);
            tagView.setVisibility(View.GONE);
            is.close();
        }
        catch(IOException e)
        {
            FileLogger.log("初始化推广标签失败："
                    + e.getMessage());
        }
    }

    /**
     * 适配布局尺寸
     * 
     * @param expectedWidth
     * @param expectedHeight
     */
    private void adjustSize(int expectedWidth, int expectedHeight)
    {
        // Both values start at -1, the same value as MATCH_PARENT, so the layout fills its parent
        // when no AdSize is given.
        int adjustWidth = -1;
        int adjustHeight = -1;
        if ( adSize != null )
        {
            adjustWidth = adSize.getAdLayoutWidth(getContext());
            adjustHeight = adSize.getAdLayoutHeight(getContext());
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // A width of 0 or WRAP_CONTENT is replaced by the expected width in dp, or 320 when
            // none is given, scaled by display density. With density 2.0, an expectedWidth of 0
            // gives 640 pixels and an expectedWidth of 300 gives 600.
            if ( adSize.getAdWidth() == 0 || adSize.getAdWidth() == ViewGroup.LayoutParams.WRAP_CONTENT )
            {
                if ( expectedWidth <= 0 )
                {
                    expectedWidth = 320;
                    adjustWidth = (int)(dm.density * expectedWidth);
                }
                else
                {
                    adjustWidth = (int)(dm.density * expectedWidth);
                }
            }
            // Heights follow the same rule with a fallback of 50, so density 3.0 and no expected
            // height gives 150 pixels.
            if ( adSize.getAdHeight() == 0 || adSize.getAdHeight() == ViewGroup.LayoutParams.WRAP_CONTENT )
            {
                if ( expectedHeight <= 0 )
                {
                    expectedHeight = 50;
                    adjustHeight = (int)(dm.density * expectedHeight);
                }
                else
                {
                    adjustHeight = (int)(dm.density * expectedHeight);
                }
            }
        }
        FileLogger.log("适配广告实际尺寸:" + adjustWidth + "," + adjustHeight);
        // 设置布局尺寸
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.getLayoutParams();
        if ( params == null )
        {
            params = new RelativeLayout.LayoutParams(adjustWidth, adjustHeight);
            this.setLayoutParams(params);
        }
        else
        {
            params.width = adjustWidth;
            params.height = adjustHeight;
        }
    }

    /**
     * 初始化关闭按钮及广告标签图
     * 
     * @param context
     */
    private void initViews(Context context)
    {
        int size = SystemUtils.dipToPx(context, 3.0F);
        addCloseButton(size, size, size, size);
        addTagView(0, 0, size, 0);
    }

    /**
     * 展示广告view到布局中
     * 
     * @param adView
     * @param expectedWidth
     * @param expectedHeight
     */
    public final void showAdView(View adView, int expectedWidth, int expectedHeight)
    {
        if ( adView != null )
        {
            // A different view replaces everything. removeAllViews also detaches the close and tag
            // views, which are re-added after the ad view so they stay on top.
            if ( this.adView != adView )
            {
                this.adView = adView;
                adjustSize(expectedWidth, expectedHeight);
                if ( this.getChildCount() > 0 )
                {
                    this.removeAllViews();
                }
                this.addView(adView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
                if ( closeButton != null )
                {
                    this.addView(closeButton);
                }
                if ( tagView != null )
                {
                    this.addView(tagView);
                }
            }
            else
            {
                FileLogger.log("广告内容view一致，不需要重新设置");
            }
            // Visibility and onCreativeShown are reported on every non-null call, including
            // repeats of the same view that skipped the re-layout.
            adCallback.setViewVisible(true);
            if ( adListener != null )
            {
                // 展示时设置广告成功
                adListener.onCreativeShown();
            }
        }
        else
        {
            FileLogger.log("展示控件为空");
            // A null view hides the callback's view and reports nothing to the listener.
            adCallback.setViewVisible(false);
        }
    }

    /**
     * 设置状态监听
     * 
     * @param adListener
     */
    public final void setAdListener(AdRequestListener adListener)
    {
        this.adListener = adListener;
    }

    /**
     * 设置广告标签图是否可见
     * 
     * @param visible
     */
    public final void setTagViewVisible(boolean visible)
    {
        if ( tagView != null )
        {
            tagView.setVisibility(visible ? View.VISIBLE
                    : View.GONE);
        }
    }

    @Override
    public final void onClick(View v)
    {
        UiEventCollector.callOnClick(v);
        // Clicking the close button only notifies the listener; the layout itself is neither
        // hidden nor removed here.
        if ( adListener != null )
        {
            adListener.onCreativeClosed();
        }
    }

    @Override
    protected final void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        FileLogger.log("ContentLayout detach from window");
        // onRequestFinished fires whenever the layout leaves its window, whether or not an ad view
        // was ever shown.
        if ( adListener != null )
        {
            adListener.onRequestFinished();
        }
    }

    @Override
    protected final void onVisibilityChanged(View changedView, int visibility)
    {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    protected final void onWindowVisibilityChanged(int visibility)
    {
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * 设置是否展示关闭按钮
     * 
     * @param closeable
     */
    public final void setCloseable(boolean closeable)
    {
        // Without a close button, for example after a failed asset load, this call has no effect.
        if ( closeButton != null )
        {
            if ( closeable )
            {
                closeButton.setVisibility(View.VISIBLE);
            }
            else
            {
                closeButton.setVisibility(View.GONE);
            }
        }
    }
}
