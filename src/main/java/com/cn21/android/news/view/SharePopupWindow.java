/*
 * Full-screen popup with a half-transparent backdrop holding a grid of share targets from
 * SharePopupAdapter. A click on the content view dismisses the popup. An item tap dismisses it and
 * passes the item position to the OnShareItemListener, if one is set. With hideLastItem, the
 * adapter hides its SMS option and taps at position 5 are ignored.
 */
package com.cn21.android.news.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.view.adapter.SharePopupAdapter;
import com.lhbg.qlyxqta.upsk.R;

/**
 * 分享的弹出框
 */
public class SharePopupWindow extends PopupWindow {
    private Context context;
    private LayoutInflater inflater;
    private View contentView;
    private View rootView;
    private GridView itemGrid;
    private SharePopupAdapter adapter;
    private boolean isDismissible = false;
    private boolean isLocked = false;
    private int selectedPosition = -1;
    OnShareItemListener listener;
    boolean  hideLastItem=false;

    public SharePopupWindow(Context mContext) {
        context = mContext;
        initView();
    }

    /**
     * hideLastItem must be assigned before initView runs, because the adapter reads it only once,
     * when it is created.
     */
    public SharePopupWindow(Context mContext,boolean hideLastItem) {
        context = mContext;
        this.hideLastItem=hideLastItem;
        initView();
    }


    private void initView() {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.share_popupwindow_layout, null);
        rootView =contentView.findViewById(R.id.share_popup_window_root_view);
        itemGrid=(GridView) contentView.findViewById(R.id.share_popup_window_item_gv);
        // A transparent selector removes the grid's default pressed highlight.
        itemGrid.setSelector(new ColorDrawable(0));
        adapter = new SharePopupAdapter(context);
        adapter.setHideSmsOption(hideLastItem);
        itemGrid.setAdapter(adapter);
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A focusable popup receives key events, so the back key can dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        initItemClickListener();
        update();
        // Width and height are MATCH_PARENT, so this background covers the whole screen as the
        // dimmed backdrop.
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.common_alpha_50)));
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiEventCollector.callOnClick(v);
                dismiss();
            }
        });
    }






    private void initItemClickListener() {
        itemGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(hideLastItem&&position==5){
                  return;
                }
                // Dismisses before calling the listener; with no listener set, an item tap only
                // closes the popup.
                dismiss();
                if(listener!=null){
                    listener.onShareItemClick(position);
                }
            }
        });
    }

    public void setListener(OnShareItemListener listener) {
        this.listener = listener;
    }
}
