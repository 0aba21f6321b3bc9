/*
 * Places two of three publish buttons inside a RelativeLayout after its normal layout pass.
 * onFinishInflate looks the buttons up by id. Once all three are found, onLayout moves the url
 * button and the text button, and the picture button stays where RelativeLayout put it.
 */
package com.cn21.android.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.lhbg.qlyxqta.upsk.R;

public class PublishLayout extends RelativeLayout{
	private ImageButton picButton;
	private ImageButton textButton;
	private ImageButton urlButton;

	public PublishLayout(Context context) {
	    super(context);
	}

	public PublishLayout(Context context, AttributeSet attrs) {
	    super(context, attrs);
	}

	public PublishLayout(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	}
	
	private void layoutButtons() {
	    int height = getHeight();
	    int width = getWidth();

	    // Both buttons are sized from the url button. Example: width 600, height 200 and a 60x60
	    // button give the url button left 70 and top 70, centered at one sixth of the width.
	    int picButtonHeight = urlButton.getHeight();
	    int picButtonWidth = urlButton.getWidth();

	    int l = (int) ((float)width/6 - picButtonWidth/2.0F);
	    int t = (int) ((float)height/2 - picButtonHeight/2.0F);
	    int r = l + picButtonWidth;
	    int b = t + picButtonHeight;

	    urlButton.layout(l, t, r, b);

	    // The text button is centered at five sixths of the width; with the same numbers its right
	    // edge is 530 and its left edge 470.
	    r = (int) ((float)width*5/6 + picButtonWidth/2.0F);
	    l = r - picButtonWidth;
	    t = (int) ((float)height/2 - picButtonHeight/2.0F);
	    b = t + picButtonHeight;

	    textButton.layout(l, t, r, b);
	}
	
	@Override
	protected void onFinishInflate() {
	    super.onFinishInflate();

	    picButton = (ImageButton) findViewById(R.id.publish_pic_imgbtn);
	    textButton = (ImageButton) findViewById(R.id.publish_text_imgbtn);
	    urlButton = (ImageButton) findViewById(R.id.publish_url_imgbtn);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	    super.onLayout(changed, l, t, r, b);

	    // The fields are null until onFinishInflate finds the buttons, so a layout without all
	    // three keeps RelativeLayout's placement.
	    if ((textButton != null) && (picButton != null) && (urlButton != null)) {
	        layoutButtons();
	    }
	}
}
