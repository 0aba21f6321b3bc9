package com.cn21.android.news.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

/**
 * Puts one preloaded picture into the article page. url is the picture's entry in the article's
 * picList; the page's img element carries its hash code as id (ArticleUtils.parseArticleHtml).
 */
class ImageLoadCallback extends SimpleImageLoadingListener {
    final ArticleDetailActivity activity;
    final String url;

    ImageLoadCallback(ArticleDetailActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (activity.isFinishing()) {
            return;
        }
        File file = ImageLoader.getInstance().getDiskCache().get(imageUri);
        if (file != null && file.exists()) {
            activity.contentView.loadUrl("javascript:showImage('" + url.hashCode() + "','file://"
                    + file.getAbsolutePath() + "')");
        }
    }
}
