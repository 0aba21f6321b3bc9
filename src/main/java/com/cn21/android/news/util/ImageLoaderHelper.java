/*
 * Loads remote images into ImageViews through the Universal Image Loader singleton, using one of
 * three shared option sets that differ only in their placeholder for articles, avatars and groups.
 * Most display methods first rewrite the URL through ImageUrlUtils so the server returns an image
 * sized for the target view; the raw and group variants pass the URL untouched and ignore the
 * context.
 */
package com.cn21.android.news.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lhbg.qlyxqta.upsk.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class ImageLoaderHelper {
	/**
	 * Each option set shows the same placeholder while loading, on failure and for an empty URL,
	 * caches in memory and on disk, and decodes as RGB_565.
	 */
	@SuppressWarnings("deprecation")
	public static DisplayImageOptions articleImageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.mipmap.default_article_img)
			.showImageOnFail(R.mipmap.default_article_img)
			.showImageForEmptyUri(R.mipmap.default_article_img)
			.cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565) // 设置最低配置
			.displayer(new SimpleBitmapDisplayer())
			.build();

	public static DisplayImageOptions headerImageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.mipmap.default_header_img)
			.showImageOnFail(R.mipmap.default_header_img)
			.showImageForEmptyUri(R.mipmap.default_header_img)
			.cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565) // 设置最低配置
			.displayer(new SimpleBitmapDisplayer())
			.build();

	public static DisplayImageOptions groupImageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.mipmap.group_default_icon)
			.showImageOnFail(R.mipmap.group_default_icon)
			.showImageForEmptyUri(R.mipmap.group_default_icon)
			.cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565) // 设置最低配置
			.displayer(new SimpleBitmapDisplayer())
			.build();

	public static void displayArticleImage(Context context, String url, ImageView imageView) {
		// The context is cast to Activity, so other contexts fail here. Three thumbnails share the
		// screen width minus 66 dp: on a 1080 px screen at density 3, (1080 - 198) / 3 = 294 px
		// each.
		int picWidth = (AppUtils.getScreenWidth((Activity) context) - AppUtils.dpToPx(context, 66)) / 3;
		String resizeUrl = ImageUrlUtils.resizeThreePicImage(context, url, picWidth);
		// An empty input URL comes back null from ImageUrlUtils, and the loader then shows the
		// empty-URI placeholder.
		ImageLoader.getInstance().displayImage(resizeUrl, imageView, articleImageOptions);
	}

	public static void displaySinglePicImage(Context context, String url, ImageView imageView) {
		String resizeUrl = ImageUrlUtils.resizeSinglePic(context, url);
		ImageLoader.getInstance().displayImage(resizeUrl, imageView, articleImageOptions);
	}

	public static void displayHeaderImage(Context context, String url, ImageView imageView) {
		String resizeUrl = ImageUrlUtils.resizeSmallHead(context, url);
		ImageLoader.getInstance().displayImage(resizeUrl, imageView, headerImageOptions);
	}
	
	public static void displayBigHeadImage(Context context, String url, ImageView imageView) {
		String resizeUrl = ImageUrlUtils.resizeBigHead(context, url);
		ImageLoader.getInstance().displayImage(resizeUrl, imageView, headerImageOptions);
	}

	public static void displayRawArticleImage(Context context, String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, articleImageOptions);
	}

	public static void displayGroupImage(Context context, String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, groupImageOptions);
	}

}
