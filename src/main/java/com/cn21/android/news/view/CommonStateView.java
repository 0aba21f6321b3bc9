/*
 * Presents one of three page states over a screen: a loading panel, a tip panel with icon and
 * text, or a tap-to-reload error panel. setPageState picks the state and toggles visibility and
 * clickability. In the tip state the icon and text depend on which screen set pageFrom. A tap in
 * the error state is passed to a RefreshListener.
 */
package com.cn21.android.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.util.AppLog;
import com.lhbg.qlyxqta.upsk.R;

public class CommonStateView extends LinearLayout implements OnClickListener {
	private String logTag = getClass().getSimpleName();


	/**
	 * Values accepted by setPageState; any other value, including the default 0, hides the whole
	 * view.
	 */
	public static final int PAGE_STATE_LOADING = 1;//页面加载
	public static final int PAGE_STATE_TIP = 2;//页面提示,但无错误提示，只有图片及文字提示
	public static final int PAGE_STATE_ERROR = 3;//页面错误

	/**
	 * Values for setPageFrom, read only by updateTipByPageFrom to choose the tip icon and text.
	 */
	public static final int FROM_MESSAGE = 1;
	public static final int FROM_SEARCH_ART = 2;
	public static final int FROM_COMMENT = 3;
	public static final int FROM_FOLLOWING = 4;
	public static final int FROM_DEPOSIT = 5;
    public static final int FROM_COLLECTION = 6;

	private LinearLayout globalLayout;
	private LinearLayout loadingLayout;
	private LinearLayout tipLayout;
	private Context context;

	private ImageView tipIcon;
	private TextView tipContent;
	private TextView loadingTipContent;
	private int pageState;

	/**
	 * Stays 0 until setPageFrom is called, which falls to the generic "no content" tip.
	 */
	private int pageFrom;

	private RefreshListener errorListener;

	public CommonStateView(Context context) {
		this(context, null);
	}

	public CommonStateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Inflates the layout with this view as parent, so the findViewById calls below find
		// children of this view.
		inflate(context, R.layout.common_state_layout, this);
		globalLayout = (LinearLayout) findViewById(R.id.globalLayout);
		loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
		tipLayout = (LinearLayout) findViewById(R.id.tipLayout);
		tipIcon = (ImageView) findViewById(R.id.tipIcon);
		tipContent = (TextView) findViewById(R.id.tipContent);
		loadingTipContent = (TextView) findViewById(R.id.loadingTipContent);

	}

	/**
	 * Any value outside the six FROM_ constants, including an unset 0, gets the crying icon with
	 * the generic text.
	 */
	public void updateTipByPageFrom() {
		if (pageFrom == FROM_MESSAGE) {
			setTipIcon(R.mipmap.common_message_icon);
			setTipContent("没有历史消息");
		} else if (pageFrom == FROM_SEARCH_ART) {
			setTipIcon(R.mipmap.common_cry_icon);
			setTipContent("什么都没搜到，换个关键词试试吧~~");
		} else if (pageFrom == FROM_COMMENT) {
			setTipIcon(R.mipmap.common_cry_icon);
			setTipContent("独到评论，没你怎行");
		} else if (pageFrom == FROM_FOLLOWING) {
			setTipIcon(R.mipmap.common_cry_icon);
			setTipContent("没有关注其他用户");
		} else if (pageFrom == FROM_DEPOSIT) {
            setTipIcon(R.mipmap.common_cash_record);
            setTipContent("没有提现记录");
        } else if (pageFrom == FROM_COLLECTION) {
            setTipIcon(R.mipmap.common_no_store_article);
            setTipContent("暂无收藏文章");
        }
		else {
			setTipIcon(R.mipmap.common_cry_icon);
			setTipContent("没有内容");
		}
	}

	public int getPageState() {
		return pageState;
	}

	@Override
	public void onClick(View v) {
		// Only registered as this view's click listener in the error state; the other states turn
		// clickability off, which blocks it.
		UiEventCollector.callOnClick(v);
		AppLog.debug(logTag, "CommonStateView onClick()");
		if (errorListener != null) {
			errorListener.onRefresh();
		}
	}

	public void setErrorListener(RefreshListener errorListener) {
		this.errorListener = errorListener;
	}

	public void setLoadingTipContent(String content){
		loadingTipContent.setText(content);
	}

	/**
	 * Does not redraw; the tip is read on the next setPageState(PAGE_STATE_TIP) or
	 * updateTipByPageFrom call.
	 */
	public void setPageFrom(int pageFrom) {
		this.pageFrom = pageFrom;
	}

	public void setPageState(int pageState) {
		this.pageState = pageState;
		switch (this.pageState) {
		case PAGE_STATE_LOADING:
			setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.VISIBLE);
			tipLayout.setVisibility(View.GONE);
			setClickable(false);
			break;

		// The only clickable state: it registers this view as its own click listener and shows the
		// reload icon and text.
		case PAGE_STATE_ERROR:
			setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
			tipLayout.setVisibility(View.VISIBLE);
			setClickable(true);
			setOnClickListener(this);
			setTipIcon(R.drawable.common_reload_selector);
			setTipContent("点击屏幕，重新加载");

			break;
		// Icon and text come from pageFrom, so setPageFrom must be called first for the right tip.
		case PAGE_STATE_TIP:
			setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
			tipLayout.setVisibility(View.VISIBLE);
			setClickable(false);
			updateTipByPageFrom();
			break;
		// Unknown states hide the whole view, not only its panels.
		default:
			setClickable(false);
			setVisibility(View.GONE);
			break;
		}
	}

	public void setTipContent(String str) {
		tipContent.setText(str);
	}

	public void setTipIcon(int resourceId) {
		tipIcon.setImageResource(resourceId);
	}

}
