/*
 * Shows an ad image decoded from a local file path and reports taps on it. Nothing is decoded
 * until the view has a positive size: the global-layout listener set up in init records width and
 * height, calls loadImage, then removes itself. loadImage checks the shared BitmapCache memory
 * first; otherwise it decodes the file downsampled to the view size and caches the result.
 * dispatchTouchEvent turns a short, unmoved press into a tap and calls onRequestStart only if
 * isInClickArea accepts the release point.
 */
package com.cyrovio.ads.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.cloudapm.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.cyrovio.ads.listener.AdRequestListener;
import com.cyrovio.ads.log.FileLogger;
import com.cyrovio.ads.util.BitmapCache;
import com.cyrovio.ads.util.SystemUtils;

/**
 * 展示广告图片
 *
 */
public final class AdImageView extends ImageView {
    private Bitmap bitmap;
    private BitmapCache cache;
    private AdRequestListener clickListener = null;
    //记录图片展示区域相对于引用资源宽高的占比
    private float[] ratios;
    //ratios所描述的区域是否可点击
    private boolean[] clickable;

    int width, height;
    private int reserved;
    private String imageUrl;
    private int counter;

    private float downX = 0;
    private float downY = 0;
    private float touchSlop = 5;
    private boolean moved = false;
    private long downTime = 0;

    /**
     * 根据尺寸缩放图片
     */
    private static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int width = options.outWidth;
        final int height = options.outHeight;
        int sampleSize = 1;

        if (width > reqWidth || height > reqHeight) {
            if (width > height) {
                sampleSize = Math.round(height / reqHeight);
            } else {
                sampleSize = Math.round(width / reqWidth);
            }
        }

        return sampleSize;
    }

    /**
     * 从本地保存路径读取图片并按尺寸缩放
     */
    private Bitmap loadLocalBitmap(String url, int reqWidth, int reqHeight) {

        FileLogger.log("从本地保存路径读取bitmap");

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;//only decode bounds
        BitmapFactoryInstrumentation.decodeFile(url, options);

        int width = options.outWidth;
        int height = options.outHeight;
        int sampleSide = -1;

        // The sample size comes from the image's shorter side, with integer division before
        // Math.round, so it is rounded down. Example: a 1200x800 file for a 600x300 view gives 800
        // / 300 = 2, and a file that already fits the view gets 1.
        if (width > reqWidth || height > reqHeight) {
            if (width > height) {
                sampleSide = Math.round(height / reqHeight);
            } else {
                sampleSide = Math.round(width / reqWidth);
            }
        } else {
            sampleSide = 1;
        }
        options.inSampleSize = sampleSide;

        // Cleared so the second decode returns pixels rather than bounds only.
        options.inJustDecodeBounds = false;
        FileLogger.log("sample size:" + options.inSampleSize);

        return BitmapFactoryInstrumentation.decodeFile(url, options);
    }

    /**
     * 判断当前点击的点是否在可点击区域内
     */
    private boolean isInClickArea(float x, float y) {
        boolean res = true;

        try {
            FileLogger.log("点击点：" + x + "," + y);
            // With no band layout, the whole view is clickable.
            if (ratios == null || clickable == null) {
                return res;
            }

            // Bands stack from the top, each ratio being a fraction of the view height, and
            // accHeight is the top of the current band. Example: height 400, ratios {0.25, 0.75}
            // and clickable {false, true} give y 50 a miss and y 200 a hit; bounds are exclusive,
            // so y 100 misses.
            float accHeight = 0;

            int l = ratios.length;
            for (int i = 0; i < l; i++) {
                float ratio = ratios[i];
                float ch = ratio * height;
                if (clickable[i]) {
                    if (x > 0 && x < width && y > accHeight && y < accHeight + ch) {
                        return true;
                    }
                }
                accHeight += ch;
            }

            res = false;
        } catch (Exception e) {
            FileLogger.log("判断可点击区域发生异常：" + e.getMessage());
        }

        return res;
    }

    /**
     * Needs a non-empty path and a positive width and height; otherwise it returns quietly until
     * the layout listener or a later setImage calls it again. Once a bitmap is held, later calls
     * only log, so a new path does not replace the shown image.
     */
    void loadImage() {
        if (bitmap != null) {
            FileLogger.log("展示的bitmap已经存在");
        }else if (!TextUtils.isEmpty(imageUrl) && width > 0 && height > 0){
            // The key is the path alone, so a hit may be a bitmap that was decoded for a view of
            // another size.
            bitmap = cache.getFromMemory(imageUrl);
            if (bitmap == null) {
                bitmap = loadLocalBitmap(imageUrl, width, height);
                if (bitmap != null) {
                    cache.putBitmap(imageUrl, bitmap);
                }
            }

            if (bitmap != null) {
                setImageBitmap(bitmap);
            }
        }
    }

    private void updateTouchSlop() {
        // Feeds the current value to dipToPx, so it must run only once.
        touchSlop = SystemUtils.dipToPx(getContext(), touchSlop);
    }

    private void init() {
        cache = BitmapCache.getInstance(getContext());

        // FIT_XY stretches the image over the whole view, so the band ratios used in isInClickArea
        // line up with the image's height.
        setScaleType(ScaleType.FIT_XY);
        updateTouchSlop();

        ViewTreeObserver vto = getViewTreeObserver();
        // Layout can report a zero size first, so the listener stays registered until both sides
        // are positive; after that, later size changes do not reload the image.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                width = AdImageView.this.getWidth();
                height = AdImageView.this.getHeight();
                if (width > 0 && height > 0) {
                    FileLogger.log("广告图展示布局大小：" + width + "," + height);
                    loadImage();

                    AdImageView.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    public AdImageView(Context context, int reserved) {
        super(context);
        init();
    }

    public void setImage(String imagePath, float[] ratios, boolean[] clickable) {
        this.imageUrl = imagePath;
        this.ratios = ratios;
        this.clickable = clickable;

        loadImage();
    }

    /**
     * Passes no band layout, so the whole view becomes clickable.
     */
    public void setImageUrl(String imagePath) {
        setImage(imagePath, null, null);
    }

    public AdImageView setClickListener(AdRequestListener listener) {
        clickListener = listener;
        return this;
    }

    //将touch事件分发获取当前touch事件的位置信息
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A tap is a DOWN and an UP within 1500 ms with no MOVE beyond the slop. Once set, moved
        // stays set until the next DOWN, so a finger that strays and comes back is no tap.
        int action = ev.getAction();
        // super is never called and true is always returned, so onTouchEvent and any touch or
        // click listener on this view never run; ACTION_CANCEL is ignored.
        switch(action) {
            case MotionEvent.ACTION_DOWN: {
                downX = ev.getX();
                downY = ev.getY();
                moved = false;
                downTime = System.currentTimeMillis();
            } break;
            case MotionEvent.ACTION_UP: {
                if (!moved) {
                    long deltaTime = System.currentTimeMillis() - downTime;
                    if (deltaTime <= 1500) {
                        float x = ev.getX();
                        float y = ev.getY();
                        // The release point, not the press point, is tested.
                        boolean inClickArea = isInClickArea(x, y);
                        if (inClickArea) {
                            FileLogger.log("点击命中");
                            if (clickListener != null) {
                                clickListener.onRequestStart();
                            }
                        }
                    }
                }
            } break;
            case MotionEvent.ACTION_MOVE: {
                //计算移动距离
                float x = ev.getX();
                float y = ev.getY();
                float distX = x - downX;
                float distY = y - downY;
                if (moved || Math.abs(distX) > touchSlop || Math.abs(distY) > touchSlop) {
                    moved = true;
                } else {
                    moved = false;
                }
            } break;
        }

        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        FileLogger.log("广告ImageView attach to window");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        FileLogger.log("广告ImageView detach from window");
    }
}
