/*
 * Lets the user edit a publish title and return it to the caller. start passes the current title
 * and, on Lollipop and later, runs a shared-element transition from the caller's title view; both
 * paths use request code 2. Each text change passes through TitleTextWatcher into updateRemaining,
 * which shows the count left out of 150, colours it, and turns the save action on or off. Saving
 * returns result 2 with the "publish_title" extra, and every other close returns result 2 without
 * data. A Timer shows the keyboard 200 ms after focus.
 */
package com.cn21.android.news.activity;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cn21.android.news.util.IntentUtil;
import com.cn21.android.news.view.DividerLineView;
import com.cn21.android.news.view.ToolBarView;
import com.lhbg.qlyxqta.upsk.R;

import java.util.Timer;

public class PublishTitleEditActivity extends BaseTitleActivity {
    private String initialTitle;
    private ToolBarView toolbar;
    /**
     * Package-visible because the keyboard task and the root click listener use it directly.
     */
    InputMethodManager inputMethodManager;
    EditText titleEdit;
    private TextView remainingTv;
    private View rootView;
    private final int MAX_LENGTH = 150;
    /**
     * Set by saveTitle so closePage keeps the data result instead of overwriting it with a bare
     * result 2.
     */
    private boolean titleSaved = false;
    private TextView shortTitleHint;
    private View dividerTop;
    private View dividerBottom;
    /**
     * Held so onDestroy can cancel a keyboard task that is still pending.
     */
    private Timer focusTimer;

    private void readIntent() {
        initialTitle = this.getIntent().getStringExtra("publish_title");
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    /**
     * For the animation to pair the views, the transition name here must match the one
     * initEditText sets on titleEdit.
     */
    public static void start(Activity activity, String title, View titleView) {
        Intent intent = new Intent(activity, PublishTitleEditActivity.class);
        intent.putExtra("publish_title", title);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Bundle b = ActivityOptions
                    .makeSceneTransitionAnimation(activity, titleView, "publish_title_view_transition_name").toBundle();
            ActivityCompat.startActivityForResult(activity, intent, 2, b);
            // Both window animations are set to no-move, so only the scene transition is seen.
            activity.overridePendingTransition(R.anim.activity_notmove, R.anim.activity_notmove);
        } else {
            IntentUtil.startActivityForResult(activity, intent, 2);
        }
    }

    private void initViews() {
        initToolbar();
        initEditText();
        rootView = findViewById(R.id.publish_title_root);

        rootView.setOnClickListener(new PublishTitleRootClickListener(this));

        focusEditor();

        // The inherited touchEnabled flag is true only below Lollipop.
        if (!isLollipop()) {
            touchEnabled = true;
        } else {
            touchEnabled = false;
        }
    }

    /**
     * For example, a length of 3 enables save, shows the short-title hint and displays 147. A
     * length of 150 displays 0 with save on, 151 turns the count to common_ff, disables save and
     * displays -1, and 0 disables save, shows the hint and displays 150.
     */
    void updateRemaining(int length) {
        if (length > 0 && length <= MAX_LENGTH) {
            remainingTv.setTextColor(getResources().getColor(R.color.common_33));
            enableSave();

            if (length <= 5) {
                shortTitleHint.setVisibility(View.VISIBLE);
            } else {
                shortTitleHint.setVisibility(View.GONE);
            }
        } else if (length > MAX_LENGTH) {
            remainingTv.setTextColor(getResources().getColor(R.color.common_ff));
            disableSave();
            shortTitleHint.setVisibility(View.GONE);
        } else if (length == 0) {
            remainingTv.setTextColor(getResources().getColor(R.color.common_33));
            disableSave();
            shortTitleHint.setVisibility(View.VISIBLE);
        }

        remainingTv.setText(String.valueOf(MAX_LENGTH - length));
    }

    private void initToolbar() {
        toolbar = (ToolBarView) findViewById(R.id.publish_title_edit_header);
        setSupportActionBar(toolbar);
        toolbar.setCenterTitleTxt(getString(R.string.publish_title_title));
        toolbar.setLeftIvResource(R.mipmap.common_close);
        toolbar.setRightTxt(getResources().getString(R.string.publish_title_save));
        toolbar.setClickListener(new PublishTitleToolBarListener(this));
    }

    private void initEditText() {
        remainingTv = (TextView) findViewById(R.id.publish_title_remaining_tv);
        titleEdit = (EditText) findViewById(R.id.publish_title_title_tv);
        titleEdit.setText(initialTitle);
        Editable text = titleEdit.getText();
        if (text != null) {
            // Moving the cursor to the end lets typing continue after the existing title.
            titleEdit.setSelection(text.length());
        }

        titleEdit.addTextChangedListener(new TitleTextWatcher(this));
        shortTitleHint = (TextView) findViewById(R.id.publish_title_short_title_hint);
        ViewCompat.setTransitionName(titleEdit, "publish_title_view_transition_name");
        dividerTop = findViewById(R.id.publish_title_info_divide_top);
        dividerBottom = findViewById(R.id.publish_title_info_divide_bottom);
        ViewGroup.LayoutParams topParams = dividerTop.getLayoutParams();
        // Both dividers take the height returned by DividerLineView.getDividerHeight.
        topParams.height = DividerLineView.getDividerHeight(this);
        ViewGroup.LayoutParams bottomParams = dividerBottom.getLayoutParams();
        bottomParams.height = DividerLineView.getDividerHeight(this);
        dividerTop.setLayoutParams(topParams);
        dividerBottom.setLayoutParams(bottomParams);
        // Seeds the counter and the save state for the initial text, since the watcher fires only
        // on later changes.
        updateRemaining(initialTitle.length());
    }

    private void focusEditor() {
        titleEdit.setFocusable(true);
        titleEdit.setFocusableInTouchMode(true);
        titleEdit.requestFocus();
        titleEdit.requestFocusFromTouch();
        // Show the keyboard once the window has had time to attach
        focusTimer = new Timer();
        // The task runs on the Timer's own background thread after 200 ms.
        focusTimer.schedule(new PublishTitleKeyboardTask(this), 200L);
    }

    final void cancel() {
        // Clearing titleSaved makes closePage set a bare result 2.
        titleSaved = false;
        closePage();
    }

    final void saveTitle() {
        // The text is returned exactly as typed, without trimming.
        String title = titleEdit.getText().toString();
        Intent data = new Intent();
        data.putExtra("publish_title", title);
        // The result code is 2, the same as the request code used in start.
        setResult(2, data);
        titleSaved = true;
        closePage();
    }

    private boolean isLollipop() {
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @SuppressWarnings("deprecation")
    private void enableSave() {
        toolbar.setRightTxtColor(getResources().getColor(R.color.white));
        toolbar.setRightTxtClickable(true);
    }

    @SuppressWarnings("deprecation")
    private void disableSave() {
        toolbar.setRightTxtColor(getResources().getColor(R.color.common_50_white));
        toolbar.setRightTxtClickable(false);
    }

    @Override
    public void closePage() {
        if (!titleSaved) {
            setResult(2);
        }

        // On Lollipop and later the shared-element transition plays in reverse; earlier versions
        // slide out to the right.
        if (isLollipop()) {
            ActivityCompat.finishAfterTransition(this);
        } else {
            finish();
            overridePendingTransition(R.anim.activity_notmove, R.anim.push_right_out);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_title_edit_activity);
        readIntent();
        initViews();
    }

    @Override
    protected void onDestroy() {
        if (focusTimer != null) {
            // Stops the keyboard task if the screen closes before 200 ms have passed.
            focusTimer.cancel();
        }
        super.onDestroy();
    }

}
