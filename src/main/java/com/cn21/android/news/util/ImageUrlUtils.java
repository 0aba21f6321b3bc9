/*
 * Builds sized variants of image URLs by replacing the /o/ path segment with a size segment:
 * s<width>x<height> for a fixed box or m<width> for a width-only detail image. Sizes come from
 * dimension resources or the screen width. Every method except passThroughUrl returns null for a
 * null or empty URL, and a URL without /o/ comes back unchanged.
 */
package com.cn21.android.news.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lhbg.qlyxqta.upsk.R;

public class ImageUrlUtils {
    public static final String thumbnailSize = "s100x100";//缩略图

    public static String resizeDetailImage(Activity activity, String rawImageUrl) {
        if(TextUtils.isEmpty(rawImageUrl))
        {
            return null;
        }

        // Screen width minus the detail margin on both sides: a 1080 px screen with a 30 px margin
        // gives 1020, so /o/ becomes /m1020/.
        int detailPicWidth =
                AppUtils.getScreenWidth(activity)
                        - activity.getResources().getDimensionPixelSize(R.dimen.detail_margin) * 2;

        String detailThreepicSize = "m" + detailPicWidth;

        // String.replace changes every /o/ occurrence, not just the first.
        return rawImageUrl.replace("/o/", "/" + detailThreepicSize + "/");
    }

    public static String resizePublishTypeImage(Context context, String rawImageUrl){
        if(TextUtils.isEmpty(rawImageUrl))
        {
            return null;
        }

        int size = context.getResources().getDimensionPixelOffset(R.dimen.publish_type_select_img_size);
        return rawImageUrl.replace("/o/", "/s" + size + "x" + size + "/");
    }

    public static String resizeThreePicImage(Context context, String rawImageUrl, int width){
        if(TextUtils.isEmpty(rawImageUrl))
        {
            return null;
        }

        // The width comes from the caller while the height is the item_threepic_height resource,
        // so a 294 px width and 200 px height give /s294x200/.
        return rawImageUrl.replace("/o/", "/s"  + width + "x" + (context.getResources().getDimensionPixelOffset(R.dimen.item_threepic_height)) + "/");
    }

    /**
     * 获取缩略图的Url
     * @param rawImageUrl
     * @return
     */
    public static String resizeThumbnail(String rawImageUrl) {
        if(TextUtils.isEmpty(rawImageUrl))
        {
            return null;
        }

        // Always requests the fixed 100x100 variant, /s100x100/.
        return rawImageUrl.replace("/o/", "/" + thumbnailSize + "/");
    }

    /**
     * 获取画廊头的图像URL
     * @param mContext
     * @param subjectHeaderUrl
     * @return
     */
    public static String resizeSubjectHeader(Activity mContext, String subjectHeaderUrl) {
        if(TextUtils.isEmpty(subjectHeaderUrl))
        {
            return null;
        }

        int subjectHeaderHeight = mContext.getResources().getDimensionPixelSize(R.dimen.special_subject_header_pic_height);

        return subjectHeaderUrl.replace("/o/", "/" + "s" + AppUtils.getScreenWidth(mContext) + "x" + subjectHeaderHeight + "/");
    }

    /**
     * Returns the link unchanged; the context is not used.
     */
    public static String passThroughUrl(Context context, String iconLink) {
        return iconLink;
    }

    /**
     * 获取单图模式的图像URL
     * @param context
     * @param url
     */
    public static String resizeSinglePic(Context context, String url) {
        if(TextUtils.isEmpty(url))
        {
            return null;
        }

        int size = context.getResources().getDimensionPixelOffset(R.dimen.main_item_singlepic_size);
        return url.replace("/o/", "/s" + size + "x" + size + "/");
    }

    public static String resizeBigHead(Context mContext, String url){
        if(TextUtils.isEmpty(url))
        {
            return null;
        }

        int bigHeadImageSize = mContext.getResources().getDimensionPixelSize(R.dimen.common_big_head_size);
        return url.replace("/o/", "/s" + bigHeadImageSize + "x" + bigHeadImageSize + "/");
    }

    public static String resizeSmallHead(Context mContext, String headImgUrl) {
        if(TextUtils.isEmpty(headImgUrl))
        {
            return null;
        }

        // Square box from common_small_head_size, so 96 px gives /s96x96/.
        int bigHeadImageSize = mContext.getResources().getDimensionPixelSize(R.dimen.common_small_head_size);
        return headImgUrl.replace("/o/", "/s" + bigHeadImageSize + "x" + bigHeadImageSize + "/");
    }
}
