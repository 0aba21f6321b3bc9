/*
 * Binds a list of recommended users into RecyclerView rows and runs the follow and unfollow
 * requests that those rows trigger. The list is supplied by setUserItems and shared with each
 * FriendsViewHolder, and a tap on a row's follow button calls sendFollow or sendUnfollow, which
 * send an updateConcern request through the hosting BaseActivity's API service. When the server
 * accepts, the button image, the holder's canFollow and position, and the item's isConcern are
 * updated together, the listener is notified, and the new state is posted through BusHelper and
 * stored in FollowManager. The static requesting flag is set when a request starts and cleared in
 * every callback branch, so only one request runs at a time across all rows. selfOpenid is a
 * static copy of the current user's openid, taken in the constructor.
 */
package com.cn21.android.news.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cn21.android.news.activity.BaseActivity;
import com.cn21.android.news.manage.FollowManager;
import com.cn21.android.news.material.event.BusHelper;
import com.cn21.android.news.model.BaseEntity;
import com.cn21.android.news.model.BaseItemEntity;
import com.cn21.android.news.model.FriendsInfoListEntity.UserItem;
import com.cn21.android.news.util.ImageUrlUtils;
import com.cn21.android.news.util.RequestParams;
import com.cn21.android.news.util.ToastUtil;
import com.cn21.android.news.util.UserInfo;
import com.lhbg.qlyxqta.upsk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * @ClassName: FriendsAdapter
 * @Description: 好友推荐页面适配器类
 *
 */
public class FriendsAdapter extends ArticleRecyclerAdapter {
    /**
     * Row data, null until setUserItems is called. The same list instance is handed to every
     * holder, and the show methods change its items' isConcern in place.
     */
    private ArrayList<UserItem> userItems;
    private Context adapterContext;
    /**
     * Passed to every holder this adapter creates; its callbacks are null-checked before use.
     */
    private FollowListener followListener;
    /**
     * Static, so it is shared by all holders and all adapter instances; the click handler drops
     * button taps while it is true.
     */
    static boolean requesting = false;
    /**
     * Static and overwritten by each new adapter; it is sent as the "openid" request parameter.
     */
    static String selfOpenid;

    public FriendsAdapter(Context context) {
        super(context);
        adapterContext = context;
        selfOpenid = UserInfo.getOpenId();
    }

    @Override
    public int getDataCount() {
        // Reports 0 rows while no list has been set, so a null list is treated as empty.
        return userItems != null ? userItems.size() : 0;
    }

    @Override
    public BaseItemEntity getItem(int position) {
        // Requires setUserItems to have been called; a null list or an out-of-range position
        // throws here.
        return userItems.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.friends_info_list_item, parent, false);
        // The holder gets the list that is current when it is created; onBindItemViewHolder
        // replaces it on each bind.
        return new FriendsViewHolder(adapterContext, view, itemClickListener, followListener, userItems);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        FriendsViewHolder friendViewHolder = (FriendsViewHolder) holder;
        UserItem userItem = userItems.get(position);
        // The list is handed over on every bind, so the holder's position and list always match.
        friendViewHolder.userItems = userItems;
        friendViewHolder.nameText.setText(userItem.nickName);
        // The count is appended straight after the label string, e.g. the label followed by "12"
        // when concernCount is 12.
        friendViewHolder.followNumText.setText(adapterContext.getResources().getString(R.string.friends_follow_num) + userItem.concernCount);
        if (userItem.isAuthor == 1) {
            friendViewHolder.originalIcon.setVisibility(View.VISIBLE);
        } else {
            friendViewHolder.originalIcon.setVisibility(View.INVISIBLE);
        }
        //isConcern : 0:没有关注 1：已经关注
        if (userItem.isConcern == 1) {
            friendViewHolder.followButton.setImageResource(R.drawable.common_has_follow_btn_selector);
            // The bound position is stored for the click handler, which uses it to index userItems
            // when it sends the request.
            friendViewHolder.position = position;
            friendViewHolder.canFollow = false;
        } else {
            friendViewHolder.followButton.setImageResource(R.drawable.common_follow_btn_selector);
            friendViewHolder.position = position;
            friendViewHolder.canFollow = true;
        }
        //isVip :0:不是Vip  1:是Vip）
        if (userItem.isVip == 1) {
            friendViewHolder.vipIcon.setVisibility(View.VISIBLE);
        } else {
            friendViewHolder.vipIcon.setVisibility(View.INVISIBLE);
        }
        // The cast requires the adapter's Context to be an Activity.
        loadAvatar((Activity) adapterContext, userItem.iconUrl, friendViewHolder.avatarView);
    }

    /**
     * Only stores the reference; the caller must trigger a refresh itself.
     */
    public void setUserItems(ArrayList<UserItem> list) {
        userItems = list;
    }

    /**
     * Broadcasts 1 for follow and 0 for unfollow under the target's openid, and records the state
     * in FollowManager for the current and target users.
     */
    static void updateFollowState(String selfOpenid, String targetOpenid, boolean follow) {
        BusHelper.postLabel(targetOpenid, follow ? 1 : 0);
        FollowManager.getInstance().setFollow(selfOpenid, targetOpenid, follow);
    }

    /**
     * Loads the resized avatar URL, caches it at every disk-cache level, and shows the default
     * header image both while loading and on error.
     */
    protected void loadAvatar(Activity activity, String url, ImageView imageView) {
        Glide.with(activity).load(ImageUrlUtils.resizeBigHead(activity, url))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.default_header_img)
                .error(R.mipmap.default_header_img)
                .into(imageView);
    }

    /**
     * The UI is not changed before the request; the row only changes once the server answers.
     * Context must be a BaseActivity.
     */
    static void sendFollow(final Context context, final View followButton, final int position, final FriendsViewHolder holder, final FollowListener followListener, final ArrayList<UserItem> userItems) {
        // Set before the call so that further taps on any row are ignored until a callback clears
        // it.
        requesting = true;
        final String targetOpenid = userItems.get(position).openid;
        Map<String, String> params = new HashMap<>();
        params.put("openid", selfOpenid);
        params.put("targetOpenid", targetOpenid);
        // opType 1 asks the server to follow; sendUnfollow sends 0.
        params.put("opType", String.valueOf(1));
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));

        ((BaseActivity) context).getApiService().updateConcern(RequestParams.buildRequestParams(context, params), new Callback() {
            // Three outcomes: accepted, rejected with the server's msg, or no entity. Both failure
            // cases leave the row in the not-followed state.
            public void handleResult(BaseEntity entity, Response response) {
                requesting = false;
                if (entity != null) {
                    if (entity.succeed()) {
                        if (followListener != null) followListener.onFollowSuccess();
                        showFollowed(followButton, holder, position, targetOpenid, userItems);
                        updateFollowState(selfOpenid, targetOpenid, true);
                    } else {
                        ToastUtil.showToast(context, entity.msg);
                        showNotFollowed(followButton, holder, position, targetOpenid, userItems);
                    }
                } else {
                    ToastUtil.showToast(context, context.getResources().getString(R.string.friends_follow_fail));
                    showNotFollowed(followButton, holder, position, targetOpenid, userItems);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                requesting = false;
                ToastUtil.showToast(context, context.getResources().getString(R.string.friends_follow_fail));
            }

            @Override
            public void success(Object object, Response response) {
                // The response body is cast to BaseEntity; a body of any other type throws
                // ClassCastException.
                handleResult((BaseEntity) object, response);
            }
        });
    }

    /**
     * Keeps the holder fields, the button image and the model item in step, so a later rebind,
     * which reads isConcern, shows the same followed state.
     */
    static void showFollowed(View followButton, FriendsViewHolder holder, int position, String targetOpenid, ArrayList<UserItem> userItems) {
        holder.canFollow = false;
        holder.position = position;
        ((ImageView) followButton).setImageResource(R.drawable.common_has_follow_btn_selector);
        userItems.get(position).isConcern = 1;
        BusHelper.postLabel(targetOpenid, 1);
    }

    /**
     * Mirror of sendFollow with opType 0, calling onUnfollowSuccess on success and restoring the
     * followed state on rejection.
     */
    static void sendUnfollow(final Context context, final View followButton, final int position, final FriendsViewHolder holder, final FollowListener followListener, final ArrayList<UserItem> userItems) {
        requesting = true;
        final String targetOpenid = userItems.get(position).openid;
        Map<String, String> params = new HashMap<>();
        params.put("openid", selfOpenid);
        params.put("targetOpenid", targetOpenid);
        params.put("opType", String.valueOf(0));
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));

        ((BaseActivity) context).getApiService().updateConcern(RequestParams.buildRequestParams(context, params), new Callback() {
            public void handleResult(BaseEntity entity, Response response) {
                requesting = false;
                if (entity != null) {
                    if (entity.succeed()) {
                        if (followListener != null) followListener.onUnfollowSuccess();
                        showNotFollowed(followButton, holder, position, targetOpenid, userItems);
                        updateFollowState(selfOpenid, targetOpenid, false);
                    } else {
                        ToastUtil.showToast(context, entity.msg);
                        // A rejected unfollow puts the row back into the followed state.
                        showFollowed(followButton, holder, position, targetOpenid, userItems);
                    }
                } else {
                    ToastUtil.showToast(context, context.getResources().getString(R.string.friends_cancel_follow_fail));
                    showFollowed(followButton, holder, position, targetOpenid, userItems);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                requesting = false;
                ToastUtil.showToast(context, context.getResources().getString(R.string.friends_cancel_follow_fail));
            }

            @Override
            public void success(Object object, Response response) {
                handleResult((BaseEntity) object, response);
            }
        });
    }

    /**
     * Counterpart of showFollowed: canFollow becomes true, isConcern becomes 0 and 0 is posted for
     * the target.
     */
    static void showNotFollowed(View followButton, FriendsViewHolder holder, int position, String targetOpenid, ArrayList<UserItem> userItems) {
        holder.canFollow = true;
        holder.position = position;
        ((ImageView) followButton).setImageResource(R.drawable.common_follow_btn_selector);
        userItems.get(position).isConcern = 0;
        BusHelper.postLabel(targetOpenid, 0);
    }
}
