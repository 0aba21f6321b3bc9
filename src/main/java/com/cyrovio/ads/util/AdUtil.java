/*
 * Shared constants for the ad code: platform names, handler message codes, ad types, bundled image
 * paths, cache names, sizes, orientations, event codes, creative types and material types.
 */
package com.cyrovio.ads.util;

public class AdUtil
{
    // 支持的广告平台
    public static final String PLATFORM_SELF = "self";
    public static final String PLATFORM_YOUDAO = "youdao";
    /**
     * Bound to PLATFORM_YOUDAO, so a comparison against it matches only that name and not
     * PLATFORM_SELF.
     */
    public static final String SUPPORT_PLATFORM = PLATFORM_YOUDAO;
    // 处理的消息
    public static final int MSG_CONTROL_LISTEN = 0;
    /**
     * These are handler what codes. WeakHandler intercepts 0 (MSG_CONTROL_LISTEN) for
     * onNetworkAvailable, so a subclass code that reuses 0 never reaches onMessage.
     */
    public static final int MSG_REQUEST_CONTENT = 1;
    public static final int MSG_REPORT_CONTENT = 2;
    public static final int MSG_REQUEST_THIRD = 5;
    public static final int MSG_REQUEST_MATERIAL = 6;
    public static final int MSG_REQUEST_ARRANGE = 7;
    public static final int MSG_REQUEST_YOUDAO = 8;
    public static final int MSG_REPORT_YOUDAO = 9;
    public static final int MSG_TRANSFER_ARRANGE = 10;

    /**
     * Values passed as the controller type; banner is the field's default.
     */
    public static final int AD_TYPE_BANNER = 6;
    public static final int AD_TYPE_INTERSPACE = 7;
    public static final int AD_TYPE_FULLSCREEN = 8;
    public static final int AD_TYPE_ENTERSCREEN = 9;

    /**
     * Relative paths of bundled images, all under the com.cyrovio.ads folder.
     */
    public static final String AD_INDICATOR_FOCUS_FILE = "com.cyrovio.ads/ad_viewpager_indicator_focused.png";
    public static final String AD_INDICATOR_UNFOCUS_FILE = "com.cyrovio.ads/ad_viewpager_indicator_unfocused.png";
    public static final String AD_TAG_FILE = "com.cyrovio.ads/ad_tag.png";
    public static final String AD_BANNER_FILE = "com.cyrovio.ads/ad_adview.png";
    public static final String AD_INTERSPACE_FILE = "com.cyrovio.ads/ad_interspace.png";
    public static final String AD_FULLSCREEN_FILE = "com.cyrovio.ads/ad_fullscreen.png";
    public static final String AD_ENTERSCREEN_FILE = "com.cyrovio.ads/ad_enterscreen.png";
    /**
     * Subdirectory name that BitmapCache passes to SystemUtils.getDiskCacheDir when it reads
     * cached bitmaps from disk.
     */
    public static final String AD_DISK_CACHE_DIR = "21CN_ADS";
    public static final String AD_CACHE_NAME_TEMP = ".tmp";

    public static final String AD_ENCODING = "UTF-8";
    /**
     * Milliseconds per second, e.g. 5 * MILLSECONDS gives 5000.
     */
    public static final int MILLSECONDS = 1000;
    /**
     * Sizes for the ad tag, close buttons and pager tip; no unit is fixed here, so each caller
     * decides whether they are pixels or dp.
     */
    public static final int DIMENS_TAG_WIDTH = 40;
    public static final int DIMENS_TAG_HEIGHT = 20;
    public static final int DIMENS_BANNER_CLOSE = 35;
    public static final int DIMENS_INTERSPACE_CLOSE = 30;
    public static final int DIMENS_FULLSCREEN_CLOSE = 40;
    public static final int DIMENS_ENTERSCREEN_CLOSE = 40;
    public static final int DIMENS_PAGER_TIP = 10;

    // 广告展示方向 - 未知
    public static final int AD_ORIENTATION_UNKNOWN = 0;
    // 广告展示方向 - 竖向
    public static final int AD_ORIENTATION_PORTRAIT = 1;
    // 广告展示方向 - 横向
    public static final int AD_ORIENTATION_LANDSCAPE = 2;

    // 触发事件 - 跳转到广告落地页
    public static final int E_OPEN_PAGE = 1;
    // 触发事件 - 下载应用程序
    public static final int E_DOWNLOAD = 2;
    // 触发事件 - 打电话
    public static final int E_CALL_PHONE = 3;
    // 触发事件 - 发邮件
    public static final int E_SEND_EMAIL = 4;
    // 触发事件 - 发短信
    public static final int E_SEND_SMS = 5;
    // 触发事件 - 关闭广告
    public static final int E_AD_CLOSE = 6;
    // 触发事件 - 内容切换
    public static final int E_AD_CHANGE = 7;
    // 触发事件 - 广告无动态
    public static final int E_AD_NO_ACTION = 100;
    // 触发事件 - 广告展示
    public static final int E_AD_SHOW = 101;

    // 是否允许下载 - 是
    public static final int E_DOWNLOAD_YES = 301;

    // 是否允许下载 - 否
    public static final int E_DOWNLOAD_NO = 302;

    // 创意类型-HTML
    public static final int CREATIVITY_TYPE_HTMLJS = 101;

    // 创意类型-NATIVE：102-Phone Banner 103-Tablet Banner(小)
    public static final int CREATIVITY_TYPE_PHONE_BANNER = 102;
    public static final int CREATIVITY_TYPE_TABLET_BANNERSMALL = 103;
    /**
     * Creative codes are grouped by kind: 101 is HTML, 102 to 104 are banners, 105 and 106 are
     * interstitials, and 107 and 108 are fullscreen, each split by phone and tablet.
     */
    public static final int CREATIVITY_TYPE_TABLET_BANNERBIG = 104;

    public static final int CREATIVITY_TYPE_PHONE_INTERSPACE = 105;
    public static final int CREATIVITY_TYPE_TABLET_INTERSPACE = 106;

    public static final int CREATIVITY_TYPE_PHONE_FULLSCREEN = 107;
    public static final int CREATIVITY_TYPE_TABLET_FULLSCREEN = 108;

    // 广告素材类型
    public static final int MATERIAL_TYPE_TXT = 1; // 文字
    public static final int MATERIAL_TYPE_PICTURE = 2; // 图片
    public static final int MATERIAL_TYPE_AUDIO = 3; // 音频
    public static final int MATERIAL_TYPE_VIDEO = 4; // 视频
    public static final int MATERIAL_TYPE_HTML5 = 5; // HTML5，含JavaScript
    /**
     * Material codes run from 1 to 6 without gaps, so a value outside that range is not a known
     * material type.
     */
    public static final int MATERIAL_TYPE_VAST3 = 6; // VAST3广告

    /**
     * Every member is static, so an instance carries no state.
     */
    public AdUtil()
    {
    }

}
