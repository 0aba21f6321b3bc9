/*
 * Backs the share popup list with six fixed rows, each with an icon and label chosen by its
 * position. Row views are reused through a ShareItemHolder kept in each view's tag.
 * setHideSmsOption can blank row 5. bindItem first undoes any blanking a recycled view still
 * carries, then applies the current row's content. The rows have no data objects, so getItem
 * returns null and every id is 0.
 */
package com.cn21.android.news.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lhbg.qlyxqta.upsk.R;

public class SharePopupAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private boolean hideSmsOption = false;

    public SharePopupAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    private void bindItem(ShareItemHolder holder, int position) {

        // A recycled row may carry the hidden SMS state, so restore visibility and background.
        holder.icon.setVisibility(View.VISIBLE);
        holder.titleText.setVisibility(View.VISIBLE);
        // A blanked row saves its original background under this key as a one-element array. The
        // wrapper lets a null background be restored too, while a missing tag means there is
        // nothing to restore. Clearing the tag afterwards stops a later bind from restoring it a
        // second time.
        Drawable[] savedBackground = (Drawable[]) holder.root.getTag(R.id.share_popup_window_item_root);
        if (savedBackground != null) {
            holder.root.setBackgroundDrawable(savedBackground[0]);
            holder.root.setTag(R.id.share_popup_window_item_root, null);
        }

        // Rows 3 to 5 show their divider; rows 0 to 2 keep its space but hide it.
        if (position >= 3) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.INVISIBLE);
        }

        switch (position) {
            case 0:
                // 微信朋友圈
                holder.icon.setImageResource(R.mipmap.share_weixin_friends);
                holder.titleText.setText(context.getResources().getString(R.string.share_weixin_friends));
                break;
            case 1:
                // 微信
                holder.icon.setImageResource(R.mipmap.share_weixin);
                holder.titleText.setText(context.getResources().getString(R.string.share_weixin));
                break;
            case 2:
                // QQ空间
                holder.icon.setImageResource(R.mipmap.share_qzone);
                holder.titleText.setText(context.getResources().getString(R.string.share_qq_zone));
                break;
            case 3:
                // QQ
                holder.icon.setImageResource(R.mipmap.share_qq);
                holder.titleText.setText(context.getResources().getString(R.string.share_qq));
                break;
            case 4:
                // 微博
                holder.icon.setImageResource(R.mipmap.share_weibo);
                holder.titleText.setText(context.getResources().getString(R.string.share_weibo));
                break;
            case 5:
                // 短信
                if (hideSmsOption) {
                    holder.icon.setVisibility(View.INVISIBLE);
                    holder.titleText.setVisibility(View.INVISIBLE);
                    holder.root.setTag(R.id.share_popup_window_item_root, new Drawable[]{holder.root.getBackground()});
                    holder.root.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                } else {
                    holder.icon.setImageResource(R.mipmap.share_message);
                    holder.titleText.setText(context.getResources().getString(R.string.share_sms));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Does not refresh the list; the change applies when rows are next bound.
     */
    public void setHideSmsOption(boolean needHide) {
        hideSmsOption = needHide;
    }

    /**
     * The count stays at 6 whatever hideSmsOption is, so the SMS slot remains in the list even
     * when it is hidden.
     */
    @Override
    public int getCount() {
        return 6;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * When convertView is null, a new row is inflated without a parent and its views are looked up
     * once. A recycled view reuses the holder from its tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShareItemHolder holder = null;
        if (null == convertView) {
            holder = new ShareItemHolder();
            convertView = inflater.inflate(R.layout.share_popup_window_item, null);

            holder.titleText = (TextView) convertView.findViewById(R.id.share_popup_window_item_name_tv);
            holder.root = convertView.findViewById(R.id.share_popup_window_item_root);
            holder.icon = (ImageView) convertView.findViewById(R.id.share_popup_window_item_pic_iv);
            holder.divider = convertView.findViewById(R.id.share_popup_window_item_divide);
            convertView.setTag(holder);
        } else {
            holder = (ShareItemHolder) convertView.getTag();
        }

        bindItem(holder, position);

        return convertView;
    }
}
