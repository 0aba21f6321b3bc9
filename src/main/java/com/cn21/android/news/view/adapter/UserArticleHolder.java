/*
 * Holds the views of a one-image user-article row and turns taps into calls on the listeners
 * passed to the constructor. onClick dispatches by view id: avatar and name go to the avatar
 * listener, and the group label goes to the group listener with groupView. Any other id, which
 * here can only be the row, goes to the item listener. Each callback's position comes from
 * ArticleListAdapter.adjustedPosition(this) rather than the raw holder position, and a null
 * listener turns that tap into a no-op.
 */
package com.cn21.android.news.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.view.CircularImage;
import com.lhbg.qlyxqta.upsk.R;

public class UserArticleHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener { 
    ItemClickListener itemClickListener;
    ItemLongClickListener itemLongClickListener;
    GroupClickListener groupClickListener;
    AvatarClickListener userClickListener;
    
    TextView groupView;
    /**
     * Hides RecyclerView.ViewHolder's own itemView field with the same object; this is the view
     * handed back to the item listeners.
     */
    View itemView;
    
    CircularImage userImage;
    TextView userName;
    TextView articleTitle;
    ImageView hotIcon;
    TextView hotCount;
    ImageView articleImage;
    
    ImageView vipFlag;
    TextView originalFlag;
    
    public UserArticleHolder(View itemView, ItemClickListener itemClickListener, 
    		ItemLongClickListener itemLongClickListener,	AvatarClickListener avatarListener,
    		GroupClickListener groupClickListener) {
        super(itemView);
        this.itemClickListener = itemClickListener;
        this.itemLongClickListener = itemLongClickListener;
        this.itemView = itemView;
        this.userClickListener = avatarListener;
        this.groupClickListener = groupClickListener;
        
        userImage = (CircularImage) itemView.findViewById(R.id.userImg);
        
        userName = (TextView) itemView.findViewById(R.id.userName);
        articleTitle = (TextView) itemView.findViewById(R.id.articleTitle);
        hotIcon = (ImageView) itemView.findViewById(R.id.articleHotIcon);
        hotCount = (TextView) itemView.findViewById(R.id.articleHot);
        originalFlag = (TextView) itemView.findViewById(R.id.isOriginal);
        articleImage = (ImageView) itemView.findViewById(R.id.articleImage);
        
        vipFlag = (ImageView) itemView.findViewById(R.id.userVipFlag);
        groupView = (TextView) itemView.findViewById(R.id.articleGroup);

        // The avatar, the name, the group label and the row get this click listener; the row also
        // gets the long-click listener.
        userImage.setOnClickListener(this);
        userName.setOnClickListener(this);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        groupView.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		UiEventCollector.callOnClick(v);
		int id = v.getId();
		switch (id) {
		case R.id.userImg:
		// Avatar and name fall through to the same avatar callback.
		case R.id.userName:
			if (userClickListener != null) {
				int tag = ArticleListAdapter.adjustedPosition(this);
				userClickListener.onAvatarClick(tag);
			}
			break;
		
		case R.id.articleGroup:
			if (groupClickListener != null) {
				int tag = ArticleListAdapter.adjustedPosition(this);
				// Passes groupView, which is the clicked view v here.
				groupClickListener.onGroupClick(groupView, tag);
			}
			break;

		// The only other view with this listener is the row itself.
		default: {
			if (itemClickListener != null) {
				int tag = ArticleListAdapter.adjustedPosition(this);
				itemClickListener.onItemClick(itemView, tag);
			}
			break;
		}

		}
	}
	
	@Override
	public boolean onLongClick(View v) {
		// Returns true only when a long-click listener exists, consuming the press so no click
		// follows.
		boolean result = false;
        if(itemLongClickListener != null) {
        	int tag = ArticleListAdapter.adjustedPosition(this);
        	itemLongClickListener.onItemLongClick(itemView, tag);
            result = true;
        }
        
        return result;
	}
}
