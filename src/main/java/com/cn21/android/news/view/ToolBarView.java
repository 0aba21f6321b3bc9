/*
 * Toolbar that inflates its own layout with a left image, a centered title, right text, a right
 * image and a progress bar, and offers setters for each. Taps on the left image, right text and
 * right image are recorded with the monitoring collector and then forwarded by view id to a single
 * ToolBarClickListener. Taps are dropped while no listener is set. The built-in title is blanked
 * so that only the centered TextView shows text.
 */
package com.cn21.android.news.view;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.lhbg.qlyxqta.upsk.R;

public class ToolBarView extends Toolbar implements View.OnClickListener {
    private Context context;
    private Toolbar toolbar;
    private ImageView leftIv;
    private TextView centerTitle;
    private TextView rightTxt;
    private ImageView rightIv;
    private ProgressBar progressBar;
    private ToolBarClickListener clickListener;
    /**
     * Passes null attributes so that both constructors share the same inflation and view lookups.
     */
    public ToolBarView(Context context) {
        this(context,null);
    }

    public ToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        // Inflates into this view, so the lookups below find views inside the inflated layout,
        // including the inner Toolbar that the height and padding setters act on.
        inflate(context,R.layout.toolbar_layout,this);
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("");
        leftIv=(ImageView)findViewById(R.id.left_iv);
        centerTitle=(TextView)findViewById(R.id.center_title);
        rightTxt=(TextView)findViewById(R.id.right_tv);
        rightIv=(ImageView)findViewById(R.id.right_iv);
        rightTxt.setOnClickListener(this);
        rightIv.setOnClickListener(this);
        leftIv.setOnClickListener(this);
        progressBar=(ProgressBar)findViewById(R.id.sub_progress_bar);
    }


    @Override
    public void onClick(View v) {
        UiEventCollector.callOnClick(v);
        switch (v.getId()){
            case R.id.right_tv:
                if(clickListener!=null)
                    clickListener.onRightTextClick();
                break;
            case R.id.left_iv:
                if(clickListener!=null)
                    clickListener.onLeftClick();
                break;
            case R.id.right_iv:
                if(clickListener!=null)
                    clickListener.onRightIconClick();
                break;
            default:break;
        }
    }

    /**
     * Changes the inner toolbar's height, not this view's; calling setLayoutParams again makes the
     * new height take effect.
     */
    public void setToolbarHeight(int dimensionPixelSize) {
        ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
        layoutParams.height=dimensionPixelSize;
        toolbar.setLayoutParams(layoutParams);
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setRightProgressBarVisibility(int id){
        progressBar.setVisibility(id);
    }
    public void setRightIvVisibility(int id){
        rightIv.setVisibility(id);
    }
    public void setRightIvResource(int id) {
        rightIv.setImageResource(id);
    }


    public void setLeftIvResource(int resId){
        leftIv.setImageResource(resId);
    }

    public void setLeftIvBg(int resId){
        leftIv.setBackgroundResource(resId);
    }

    public void setLeftIvVisibility(int id){
        leftIv.setVisibility(id);
    }

    public void setCenterTitleTxt(String txt) {
        centerTitle.setText(txt);
    }

    /**
     * With a single argument, setTextSize reads the value as scaled pixels (sp).
     */
    public void setCenterTitleSize(int unit) {
        centerTitle.setTextSize(unit);
    }
    public void setCenterTitleColor(int color) {
        centerTitle.setTextColor(color);
    }
    /**
     * Has the same effect as setCenterTitleColor.
     */
    public void setCenterTxtColor(int color) {
        centerTitle.setTextColor(color);
    }

    public void setRightTxt(String msg) {
        rightTxt.setText(msg);
    }

    public void setRightTxtColor(int msg) {
        rightTxt.setTextColor(msg);
    }

    public void setRightTxtVisibility(int msg) {
        rightTxt.setVisibility(msg);
    }

    /**
     * Passing false stops taps on the right text from reaching onClick.
     */
    public void setRightTxtClickable(boolean msg) {
        rightTxt.setClickable(msg);
    }


    /**
     * Sets only the left padding of the inner toolbar and sets the other three sides to zero.
     */
    public void setLeftPadding(int id){
        toolbar.setPadding(id,0,0,0);
    }

    public void setClickListener(ToolBarClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
