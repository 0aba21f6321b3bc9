/*
 * Shows one interest group as a logo, a name and a check mark over a background view. bind fills
 * the name and logo and picks the subscribed or plain look from the group's subscribe flag.
 * setPressedStyle and setNormalStyle let the grid switch a cell between those two looks later. The
 * logo comes from a bundled icon in selectable mode and from a remote URL otherwise.
 */
package com.cn21.android.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cn21.android.news.model.GroupListEntity;
import com.cn21.android.news.util.AppUtils;
import com.lhbg.qlyxqta.upsk.R;

/**
 * 兴趣
 */
public class InterestItemView extends RelativeLayout {
    private Context context;
    private View contentView;
    private ImageView logo;
    private TextView nameText;
    private ImageView checkedIcon;
    private View bgView;

    public InterestItemView(Context context) {
        this(context, null);
    }

    public InterestItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflating with this view as root attaches the layout's children directly under this
        // RelativeLayout.
        contentView = LayoutInflater.from(context).inflate(R.layout.interest_view_item, this);
        bgView = contentView.findViewById(R.id.bg_view);
        logo = (ImageView) contentView.findViewById(R.id.interest_item_img);
        nameText = (TextView) contentView.findViewById(R.id.interest_item_name_tv);
        checkedIcon = (ImageView) contentView.findViewById(R.id.is_checked_iv);
    }

    /**
     * Selectable items use a local icon looked up from the group name. Other items load logoUrl
     * through Glide, skipping the memory cache while caching on disk, and show the default color
     * while loading and on error.
     */
    private void loadLogo(GroupListEntity.GroupEntity data, boolean selectable) {
        if (selectable) {
            logo.setImageResource(AppUtils.getArticleCategoryIcon(data.groupName));
        } else {
            Glide.with(context).load(data.logoUrl).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.color.interest_default_color)
                    .error(R.color.interest_default_color)
                    .dontAnimate()
                    .into(logo);
        }
    }

    /**
     * Subscribed look: tinted background, pressed border, highlighted text and a visible check
     * mark.
     */
    public void setPressedStyle() {
        bgView.setBackgroundColor(context.getResources().getColor(R.color.common_80_f1));;
        nameText.setBackgroundResource(R.drawable.interest_txt_press_border);
        nameText.setTextColor(context.getResources().getColor(R.color.common_c2));
        checkedIcon.setVisibility(VISIBLE);
    }

    /**
     * Plain look: transparent background, normal border, white text and a hidden check mark.
     */
    public void setNormalStyle(GroupListEntity.GroupEntity data, boolean selectable) {
        bgView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        nameText.setBackgroundResource(R.drawable.interest_txt_border);
        nameText.setTextColor(context.getResources().getColor(R.color.white));
        checkedIcon.setVisibility(GONE);
    }

    public void bind(GroupListEntity.GroupEntity data, boolean selectable) {
        nameText.setText(data.groupName);
        loadLogo(data, selectable);
        // A subscribe value of exactly 1 marks the group subscribed; any other value gets the
        // plain look set inline below.
        if (data.isSubscribe == 1) {
            setPressedStyle();
        } else {
            bgView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            nameText.setBackgroundResource(R.drawable.interest_txt_border);
            nameText.setTextColor(context.getResources().getColor(R.color.white));
            checkedIcon.setVisibility(GONE);
        }
    }

}
