/*
 * Fills an article screen's related-author strip with one avatar tile per user, showing a VIP
 * badge where isVip is 1 and sizing each tile from the given width and height. A shared instance
 * comes from getInstance.
 */
package com.cn21.android.news.manage;

import android.app.Activity;
import android.content.Context;
import android.support.percent.PercentRelativeLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cn21.android.news.model.ArticleUserEntity;
import com.cn21.android.news.util.ImageUrlUtils;
import com.cn21.android.news.util.ListUtils;
import com.cn21.android.news.view.CircularImage;
import com.lhbg.qlyxqta.upsk.R;

import java.util.List;

public class RelatedAuthorsRenderer {
    private static RelatedAuthorsRenderer instance;
    
    public static RelatedAuthorsRenderer getInstance() {
        if (instance == null) {
            synchronized (RelatedAuthorsRenderer.class) {
                instance = new RelatedAuthorsRenderer();
            }            
        }
        
        return instance;
    }
    
    /**
     * parent must contain the article_detail_related_author_container view, and context must be an
     * Activity because the avatar load casts it.
     */
    public void showRelatedAuthors(Context context, LinearLayout parent, float width, float height, List<ArticleUserEntity> users) {
        LinearLayout iconContainer = (LinearLayout) parent.findViewById(R.id.article_detail_related_author_container);
        // Cleared first, so repeated calls replace the tiles instead of appending; when users is
        // empty, the strip stays blank.
        iconContainer.removeAllViews();
        if (ListUtils.isEmpty(users)) {
            return;
        }
        for (int i = 0; i < users.size(); i++) {
            ArticleUserEntity user = users.get(i);
            PercentRelativeLayout view = (PercentRelativeLayout) LayoutInflater.from(context)
                    .inflate(R.layout.article_detail_related_author_icon_container, null);
            CircularImage iconIv = (CircularImage) view.findViewById(R.id.article_detail_icon_iv);
            loadAvatar((Activity) context, user.iconUrl, iconIv);
            // Added before its layout params are read: the tile was inflated without a parent, so
            // it has no params until addView gives it the container's defaults.
            iconContainer.addView(view);
            ImageView isVipIv = (ImageView) view.findViewById(R.id.article_detail_is_vip);
            if (user.isVip == 1) {
                isVipIv.setVisibility(View.VISIBLE);
            } else {
                isVipIv.setVisibility(View.GONE);
            }

            // 设置头像容器的大小
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Tile height is 74% of the given height, so 100 gives 74 px after truncation; width
            // is used as given.
            params.height = (int) (height * (1 - 0.26f));
            params.width = (int) (width);
            view.setLayoutParams(params);
        }
    }
    
    /**
     * Requests a resized avatar URL, keeps both the source and the resized result in Glide's disk
     * cache, and shows the default header image while loading or on error.
     */
    private void loadAvatar(Activity activity, String url, ImageView headIv) {
        Glide.with(activity).load(ImageUrlUtils.resizeBigHead(activity, url))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.default_header_img).error(R.mipmap.default_header_img).into(headIv);
    }
}
