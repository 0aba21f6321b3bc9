package com.cn21.android.news.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.android.news.manage.RelatedAuthorsRenderer;
import com.cn21.android.news.model.ArticleDetailEntity;
import com.cn21.android.news.util.ArticleUtils;
import com.cn21.android.news.util.ImageLoaderHelper;
import com.cn21.android.news.util.ListUtils;
import com.lhbg.qlyxqta.upsk.R;

/**
 * Once the article's content has loaded in the content view, the rest of the page is filled from
 * the loaded article: counts, like and store states, the author, the recommenders, the address
 * bar and the menu. The two article screens name some views differently; either name is used.
 */
class ArticleWebClient extends WebViewClient {
    final BaseActivity2 activity;

    ArticleWebClient(BaseActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (activity.isFinishing() || activity.article == null) {
            return;
        }
        showArticle(activity.article);
    }

    private static <T> T either(T first, T second) {
        return first != null ? first : second;
    }

    final void showArticle(ArticleDetailEntity article) {
        BaseActivity2 a = activity;
        a.infoView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(article.groupName)) {
            a.groupNameView.setText(article.groupName);
            a.groupNameView.setVisibility(View.VISIBLE);
        }
        either(a.recommendView, a.recommendValueView).setText(String.valueOf(article.weight));
        // A weight equal to the threshold counts as hot, as in the article lists.
        a.hotIcon.setImageResource(article.weight >= ArticleUtils.getHotThreshold()
                ? R.mipmap.article_item_hot : R.mipmap.article_item_hot_gray);
        a.likeNumView.setText(String.valueOf(article.digNum));
        a.commentNumView.setText(String.valueOf(article.commentNum));
        either(a.likeBtn, a.likeButton).setSelected(a.liked);
        either(a.storeBtn, a.storeButton).setSelected(article.isStore == 1);

        if (article.user != null) {
            a.userInfoLayout.setVisibility(View.VISIBLE);
            either(a.userName, a.userNameView).setText(article.user.nickName);
            ImageLoaderHelper.displayHeaderImage(a, article.user.iconUrl, a.userImage);
            either(a.userVipIcon, a.vipIcon).setVisibility(article.user.isVip == 1 ? View.VISIBLE : View.GONE);
            ImageView follow = either(a.userFollowBtn, a.followButton);
            if (article.user.isConcern == 1) {
                follow.setImageResource(R.mipmap.common_has_follow_btn);
            } else {
                follow.setImageResource(R.drawable.common_follow_btn_selector);
            }
        } else {
            a.userInfoLayout.setVisibility(View.GONE);
        }

        if (ListUtils.isEmpty(article.otherUsers)) {
            a.relatedAuthorView.setVisibility(View.GONE);
        } else {
            a.relatedAuthorView.setVisibility(View.VISIBLE);
            TextView sum = either(a.relatedAuthorSum, a.relatedAuthorSumView);
            sum.setText(a.getString(R.string.article_detail_num_recommend, article.total));
            float size = a.screenWidth / 8f;
            RelatedAuthorsRenderer.getInstance().showRelatedAuthors(a, a.relatedAuthorView, size, size,
                    article.otherUsers);
        }

        a.addressBarLayout.setEnabled(true);
        a.showMenu = true;
        a.menuVisible = true;
        a.supportInvalidateOptionsMenu();
    }
}
