/*
 * Turns content-type codes into labels, loads the article HTML template from assets, styles an
 * unread-count badge, rewrites article HTML so each image with a src shows a placeholder while its
 * address is collected, and stores the hot-article threshold in preferences. The methods are
 * independent static helpers; showBadge relies on formatBadgeCount for its text.
 */
package com.cn21.android.news.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cn21.android.news.model.ArticleDetailHtmlParse;
import com.lhbg.qlyxqta.upsk.R;

import java.util.Random;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 提供与文章相关方法的类
 */
public class ArticleUtils {

    /**
     * Codes 0, 1 and 2 map to string resources; any other code returns the initial value
     * unchanged.
     */
    public static String getTitleByType(Context context, int type) {
        String title = "";

        switch (type) {
            case 0:
                title = context.getResources().getString(R.string.common_recommend);
                break;
            case 1:

                title = context.getResources().getString(R.string.common_original);
                break;
            case 2:
                title = context.getResources().getString(R.string.common_share);
                break;
        }
        return title;
    }

    public static String getHtmlTemplate(Context context) {
        return FileUtils.readAssetFile(context, "HtmlTemplate/android.html");

    }

    /**
     * 显示文章未读数量，未读数量最大为999，超过999则显示"999+"
     */
    public static void showBadge(Context context, TextView tv, int unreadCount) {
        // Zero and negative counts hide the badge with INVISIBLE, which keeps its layout space;
        // the branches below pick background and padding by digit count.
        if (unreadCount <= 0) {
            tv.setVisibility(View.INVISIBLE);
        } else if (0 <= unreadCount && unreadCount <= 9) {
            // Counts 1 to 9 get the small background and 3dp horizontal padding.
            tv.setVisibility(View.VISIBLE);
            String str = formatBadgeCount(unreadCount);
            tv.setText(str);
            tv.setBackgroundResource(R.mipmap.detail_red_view_small);
            tv.setPadding(AppUtils.dpToPx(context, 3.0F), AppUtils.dpToPx(context, 1.0F), AppUtils.dpToPx(context, 3.0F), AppUtils.dpToPx(context, 1.0F));
        } else if (10 <= unreadCount && unreadCount <= 99) {
            // Two-digit counts switch to the wide background with 2dp horizontal padding.
            tv.setVisibility(View.VISIBLE);
            String str = formatBadgeCount(unreadCount);
            tv.setText(str);
            tv.setBackgroundResource(R.mipmap.detail_red_view_big);
            tv.setPadding(AppUtils.dpToPx(context, 2.0F), AppUtils.dpToPx(context, 1.0F), AppUtils.dpToPx(context, 2.0F), AppUtils.dpToPx(context, 1.0F));
        } else if (100 <= unreadCount) {
            // From 100 up the horizontal padding shrinks to 1dp; counts of 1000 or more display as
            // 999+ through formatBadgeCount.
            tv.setVisibility(View.VISIBLE);
            String str = formatBadgeCount(unreadCount);
            tv.setText(str);
            tv.setBackgroundResource(R.mipmap.detail_red_view_big);
            tv.setPadding(AppUtils.dpToPx(context, 1.0F), AppUtils.dpToPx(context, 1.0F), AppUtils.dpToPx(context, 1.0F), AppUtils.dpToPx(context, 1.0F));
        }
    }

    /**
     * 表述未阅读的条数
     */
    public static String formatBadgeCount(int num) {
        // For example 999 gives "999" and 1000 gives "999+"; negative values come back as their
        // plain digits.
        if (num < 1000) {
            return String.valueOf(num);
        } else {
            return "999+";
        }
    }

    /**
     * 随机生成三位数
     *
     * @return int
     */
    private static int randomThreeDigit() {
        Random random = new Random();
        // nextInt(899) returns 0 to 898, so results range from 100 to 998; a new Random is built
        // on every call.
        return random.nextInt(899) + 100;
    }

    /**
     * 解析文章HTML，收集图片地址并替换为占位图
     *
     * @return ArticleDetailHtmlParse
     */
    public static ArticleDetailHtmlParse parseArticleHtml(String content) {
        ArticleDetailHtmlParse articleDetailHtmlParse = new ArticleDetailHtmlParse();

        // Null or empty content returns the new object without touching its fields.
        if (!TextUtils.isEmpty(content)) {

            // parseBodyFragment wraps the fragment in a full document, which is why the result is
            // read back from body() rather than from the whole document.
            Document doc = Jsoup.parseBodyFragment(content);
            Elements images = doc.select("img[src]");
            // If anything throws mid-loop, images already handled stay rewritten and collected,
            // and the content is still serialized below.
            try {
                for (Element image : images) {
                    // The collected address is the src with three random digits appended, e.g.
                    // a.jpg becomes a.jpg537; the id set below is that suffixed string's hashCode,
                    // so a picList entry can be matched to its element.
                    String imageUrl = image.attr("src") + randomThreeDigit();
                    articleDetailHtmlParse.picList.add(imageUrl);
                    image.attr("src", "img_bg_03.png");
                    image.attr("id", "" + imageUrl.hashCode());
                    image.attr("class", "img");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            articleDetailHtmlParse.content = doc.body().html();
        }

        return articleDetailHtmlParse;
    }

    /**
     * 设置热门文章阈值
     */
    public static void setHotThreshold(int threshold) {
        // Read back by getHotThreshold under the same key, which falls back to 100 when nothing is
        // stored.
        PrefUtils.setInt("key_hotThreshold", threshold);
    }

    /**
     * 获取热门文章阈值
     *
     * @return 获取热门文章阈值，默认100
     */
    public static int getHotThreshold() {
        return PrefUtils.getInt("key_hotThreshold", 100);
    }


}
