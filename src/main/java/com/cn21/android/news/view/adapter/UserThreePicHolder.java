/*
 * Holds the views of a three-image user-article row and routes its taps the same way as the
 * one-image holder. The difference is that a tap on the original flag also goes to the avatar
 * listener. onClick dispatches by view id; any unmatched id, which can only be the row, goes to
 * the item listener. Every callback takes its position from
 * ArticleListAdapter.adjustedPosition(this), and a null listener makes that tap do nothing. The
 * constructor takes the long-click listener second, before the avatar listener, just like the
 * one-image holder.
 */
package com.cn21.android.news.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.view.CircularImage;
import com.lhbg.qlyxqta.upsk.R;

public class UserThreePicHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    ItemClickListener itemClickListener;
    GroupClickListener groupClickListener;
    AvatarClickListener userClickListener;
    ItemLongClickListener itemLongClickListener;
    
    TextView groupView;
    /**
     * Hides RecyclerView.ViewHolder's own itemView field with the same object, which is passed
     * back to the item listeners.
     */
    View itemView;
    
    CircularImage userImage;
    TextView userName;
    TextView articleTitle;
    ImageView hotIcon;
    TextView hotCount;
    TextView originalFlag;
    ImageView articleImage1;
    ImageView articleImage2;
    ImageView articleImage3;
    
    ImageView vipFlag;
	
    public UserThreePicHolder(View itemView, ItemClickListener itemClickListener, 
    		ItemLongClickListener itemLongClickListener, AvatarClickListener avatarListener,
    		GroupClickListener groupClickListener) {
        super(itemView);
        // The listeners are only stored here; nothing else in this holder replaces them later.
        this.itemClickListener = itemClickListener;
        this.itemLongClickListener = itemLongClickListener;
        this.userClickListener = avatarListener;
        this.groupClickListener = groupClickListener;
        this.itemView = itemView;
        
        userImage = (CircularImage) itemView.findViewById(R.id.userImg);
        originalFlag = (TextView) itemView.findViewById(R.id.isOriginal);
        
        userName = (TextView) itemView.findViewById(R.id.userName);
        articleTitle = (TextView) itemView.findViewById(R.id.articleTitle);
        hotIcon = (ImageView) itemView.findViewById(R.id.articleHotIcon);
        hotCount = (TextView) itemView.findViewById(R.id.articleHot);
        // The three image views are only found here; this holder sets no listener or content on
        // them.
        articleImage1 = (ImageView) itemView.findViewById(R.id.articleImage1);
        articleImage2 = (ImageView) itemView.findViewById(R.id.articleImage2);
        articleImage3 = (ImageView) itemView.findViewById(R.id.articleImage3);
        
        vipFlag = (ImageView) itemView.findViewById(R.id.userVipFlag);
        groupView = (TextView) itemView.findViewById(R.id.articleGroup);

        // The original flag and the group label join avatar, name and row as click sources; the
        // row also gets the long-click listener.
        originalFlag.setOnClickListener(this);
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
		case R.id.userName:
		// A tap on the original flag is reported as a tap on the author.
		case R.id.isOriginal:
			if (userClickListener != null) {
				int tag = ArticleListAdapter.adjustedPosition(this);
				userClickListener.onAvatarClick(tag);
			}
			break;

		case R.id.articleGroup:
			if (groupClickListener != null) {
				// Computed at tap time, so the position reflects the holder's current place rather
				// than where it was first bound.
				int tag = ArticleListAdapter.adjustedPosition(this);
				groupClickListener.onGroupClick(groupView, tag);
			}
			break;

		// Reached only by the row itself, the one remaining view wired to this listener.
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
		// Consumes the long press only when a listener exists; otherwise it returns false and the
		// system may still deliver a click.
		boolean result = false;
        if(itemLongClickListener != null) {
        	int tag = ArticleListAdapter.adjustedPosition(this);
        	itemLongClickListener.onItemLongClick(itemView, tag);
            result = true;
        }
        
        return result;
	}
}
