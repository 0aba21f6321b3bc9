/*
 * Binds a list of CommentEntity objects to comment rows in a RecyclerView and handles taps on
 * those rows. Each bind creates a CommentClickListener for the row, which calls back into
 * onUserClick, onLikeClick or onCommentClick. Like and reply requests go to the hosting
 * CommentActivity, which later reports a like result through onLikeResult or onLikeFailed. Whether
 * the current user has liked a comment is kept in PrefUtils under a key built from the review id.
 * This flag decides both the icon drawn and whether the next tap likes or unlikes.
 */
package com.cn21.android.news.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.android.news.activity.CommentActivity;
import com.cn21.android.news.activity.UserInfoActivity;
import com.cn21.android.news.manage.ScoreListener;
import com.cn21.android.news.manage.ScoreManager;
import com.cn21.android.news.model.BaseEntity;
import com.cn21.android.news.model.BaseItemEntity;
import com.cn21.android.news.model.CommentEntity;
import com.cn21.android.news.util.AppUtils;
import com.cn21.android.news.util.ImageLoaderHelper;
import com.cn21.android.news.util.NetworkUtils;
import com.cn21.android.news.util.PrefUtils;
import com.cn21.android.news.util.ScoreActionKeys;
import com.cn21.android.news.util.ThirdPartyLogin;
import com.cn21.android.news.util.ToastUtil;
import com.lhbg.qlyxqta.upsk.R;

import java.util.List;

public class CommentAdapter extends ArticleRecyclerAdapter {

    /**
     * The list passed to the constructor is kept by reference, so addComment and addComments
     * change the caller's list in place. The constructor rejects null, and nothing else assigns
     * this field.
     */
    private List<CommentEntity> comments;
    /**
     * Same context as the one given to the superclass. It is used for toasts, image loading,
     * starting activities and the casts to CommentActivity.
     */
    Context context8;

    public CommentAdapter(Context context, List<CommentEntity> comments) {
        super(context);
        context8 = context;
        if (comments == null) {
            throw new IllegalArgumentException("List of comments shouldn't be null.");
        }
        this.comments = comments;
    }

    /**
     * Inserts at index 0, so the new comment becomes the first row and every existing comment
     * moves down one position.
     */
    public void addComment(CommentEntity comment) {
        if (comments != null) {
            comments.add(0, comment);
        }
    }

    /**
     * Appends to the end of the list. Nothing here notifies the RecyclerView of the change.
     */
    public void addComments(List<CommentEntity> commentList) {
        if (comments != null) {
            comments.addAll(commentList);
        }
    }

    public boolean isEmpty() {
        return comments.size() == 0;
    }

    /**
     * A review counts as liked when the preference key "DZ_" plus its id exists, whatever value it
     * holds. For example, review 42 uses key DZ_42.
     */
    private boolean isLiked(long reviewId) {
        return PrefUtils.contains("DZ_" + String.valueOf(reviewId));
    }

    private void setLiked(long reviewId) {
        PrefUtils.setBoolean("DZ_" + String.valueOf(reviewId), true);
    }

    /**
     * Removing the key makes isLiked false again for this review.
     */
    private void clearLiked(long reviewId) {
        PrefUtils.remove2("DZ_" + String.valueOf(reviewId));
    }

    @Override
    public int getDataCount() {
        return comments.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.comment_list_item, parent, false);
        return new CommentViewHolder2(view);
    }

    @Override
    public BaseItemEntity getItem(int position) {
        // Returns null rather than throwing for a position outside the list, such as -1 or size().
        return (position < 0 || position >= comments.size()) ? null : comments.get(position);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CommentEntity comment = (CommentEntity) getItem(position);
        if (comment != null) {
            CommentViewHolder2 viewHolder = (CommentViewHolder2) holder;

            // One listener per bind captures this position and serves the row, portrait, nick
            // name, like icon, content and parent-review views. It tells them apart by view id.
            CommentClickListener clickListener = new CommentClickListener(this, position, viewHolder.itemView);
            holder.itemView.setOnClickListener(clickListener);
            viewHolder.portraitView.setOnClickListener(clickListener);

            // With no user or no icon URL, the default header image is set, so a recycled row does
            // not keep the previous comment's portrait.
            String portraitUrl = comment.user == null ? null : comment.user.iconUrl;
            if (portraitUrl != null) {
                ImageLoaderHelper.displayHeaderImage(context8, portraitUrl, viewHolder.portraitView);
            } else {
                viewHolder.portraitView.setImageResource(R.mipmap.default_header_img);
            }
            // Concatenating with "" turns a null nick name into the text "null" instead of passing
            // null to setText.
            viewHolder.nickNameView.setText(comment.user == null ? "" : "" + comment.user.nickName);
            viewHolder.nickNameView.setOnClickListener(clickListener);
            String relativeTime = AppUtils.formatRelativeTime(comment.createTime);
            viewHolder.timeView.setText(relativeTime);
            // A locally liked comment shows at least 1 even when the server count is lower. For
            // example, supportNum 0 displays 1. Otherwise, negative counts are shown as 0.
            if (isLiked(comment.reviewId)) {
                viewHolder.goodIcon.setImageResource(R.mipmap.icon_good_pressed);
                viewHolder.supportCountView.setText(String.valueOf(Math.max(1, comment.supportNum)));
            } else {
                viewHolder.goodIcon.setImageResource(R.mipmap.icon_good);
                viewHolder.supportCountView.setText(String.valueOf(Math.max(0, comment.supportNum)));
            }
            viewHolder.goodIcon.setOnClickListener(clickListener);
            viewHolder.contentView.setText("" + comment.reviewContent);
            viewHolder.contentView.setOnClickListener(clickListener);
            viewHolder.parentReviewView.setOnClickListener(clickListener);

            // The quoted parent shows only when both its content and its author's nick name are
            // present. Otherwise the view is hidden, so a recycled row shows no stale quote.
            if (comment.parent != null) {
                String content = comment.parent.reviewContent;
                String nickName = comment.parent.user == null ? null : comment.parent.user.nickName;
                if (content != null && nickName != null) {
                    viewHolder.parentReviewView.setVisibility(View.VISIBLE);
                    viewHolder.parentReviewView.setText(nickName + ": " + content);
                } else {
                    viewHolder.parentReviewView.setVisibility(View.GONE);
                }
            } else {
                viewHolder.parentReviewView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Resetting the tag to false lets CommentClickListener send another request on the next tap.
     */
    public void onLikeFailed(ImageView goodIcon) {
        ToastUtil.showToast(context8, "点赞失败，请重试");
        goodIcon.setTag(false);
    }

    /**
     * On success, the count shown in countView is read back, moved by one, and written to both the
     * view and the CommentEntity at position. The preference flag is set or cleared so the next
     * bind draws the same state. On failure, only the server message is shown, and only when info
     * is not null.
     */
    public void onLikeResult(final BaseEntity info, final long reviewId, final int position, final ImageView goodIcon, TextView countView, final boolean isLike) {
        if (info != null && info.succeed()) {
            String text = countView.getText().toString();
            // Relies on countView holding the plain integer written by onBindItemViewHolder or by
            // an earlier result.
            int count = Integer.valueOf(text);
            if (isLike) {
                setLiked(reviewId);
                goodIcon.setImageResource(R.mipmap.icon_good_pressed);
                count++;
                countView.setText(String.valueOf(count));
                CommentEntity entity = comments.get(position);
                entity.supportNum = count;

                // 获取积分
                ScoreManager.doScore(context8,ScoreActionKeys.reviewPraise,1,String.valueOf(reviewId) ,new ScoreListener() {
                    @Override
                    public void onScoreResult(int flag, int score, String desc) {
                        if (flag == 0) {
                            if (ThirdPartyLogin.isLoggedIn()) {
                                ToastUtil.showToastWithCredits(context8,
                                        context8.getResources().getString(R.string.praise),
                                        score);
                            }
                        } else {
                            if (!TextUtils.isEmpty(desc)) {
                                ToastUtil.showToast(context8, desc);
                            }

                        }
                    }
                });
            } else {
                clearLiked(reviewId);
                goodIcon.setImageResource(R.mipmap.icon_good);
                count--;
                // An unlike never takes the count below zero: a shown 0 stays 0.
                count = Math.max(0, count);
                countView.setText(String.valueOf(count));
                CommentEntity entity = comments.get(position);
                entity.supportNum = count;
            }
        } else {
            if (info != null) {
                ToastUtil.showToast(context8, info.msg);
            }
        }
        // Runs on every path (success, failure or null info), so the icon accepts taps again.
        goodIcon.setTag(false);
    }

    /**
     * Checks the network first, then login, and sends a logged-out user to the login screen
     * instead of liking.
     */
    final void onLikeClick(int position, ImageView goodIcon, TextView countView) {
        if (!NetworkUtils.isNetworkAvailable(context8)) {
            ToastUtil.showToast(context8, "请检查网络");
            return;
        }

        if (!ThirdPartyLogin.isLoggedIn()) {
            ThirdPartyLogin.startLoginActivityDefault(context8);
            return;
        }

        CommentEntity comment = comments.get(position);
        if (comment != null) {
            long reviewId = comment.reviewId;
            // The request goes opposite to the stored flag: a liked comment is unliked, and any
            // other comment is liked.
            boolean isLike = !isLiked(reviewId);
            // Only a CommentActivity host sends the request. In any other context, nothing is
            // sent.
            if (context8 instanceof CommentActivity) {
                CommentActivity activity = (CommentActivity) context8;
                activity.supportComment(reviewId, position, goodIcon, countView, isLike);
            }
        }
    }

    /**
     * Hands the comment's id, author nick name and text to the host activity to start a reply. A
     * comment with no user gives a null nick name.
     */
    final void onCommentClick(int position) {
        CommentEntity comment = comments.get(position);
        if (comment != null) {
            long reviewId = comment.reviewId;
            String nickName = comment.user == null ? null : comment.user.nickName;
            String content = comment.reviewContent;
            if (context8 instanceof CommentActivity) {
                CommentActivity activity = (CommentActivity) context8;
                activity.replyTo(reviewId, nickName, content);
            }
        }
    }

    /**
     * Opens the author's profile by openid. A comment without a user does nothing.
     */
    final void onUserClick(int position) {
        CommentEntity comment = comments.get(position);
        if (comment != null) {
            if (comment.user != null) {
                String openId = comment.user.openid;
                UserInfoActivity.start(context8, openId);
            }
        }
    }
}
