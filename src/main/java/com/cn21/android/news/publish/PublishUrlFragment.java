/*
 * Lets the user publish an article given by its web address. The address comes from the fragment
 * arguments or, when the app opened the page itself, from the clipboard; it is sent to
 * PublishUrlMan for a summary and picture, or the page shows a no-address or failure panel. The
 * user picks a group in PublishTypeSelectActivity, whose result GroupSelectResultHandler applies,
 * and may have to tick the protocol. The toolbar's right text then calls submit, which sends the
 * article through PublishUrlMan with PublishEntityListener. Package-visible fields and methods
 * such as showUrlInfo, showNetworkError, showPublishError and onPublishSuccess are shared with the
 * helper classes, and the flags skipNextResume, titleEdited and requesting coordinate them with
 * the lifecycle.
 */
package com.cn21.android.news.publish;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.android.news.activity.PublishDetailActivity;
import com.cn21.android.news.activity.PublishTypeSelectActivity;
import com.cn21.android.news.manage.PublishUrlMan;
import com.cn21.android.news.manage.ScoreManager;
import com.cn21.android.news.manage.StringBundle;
import com.cn21.android.news.model.BaseEntity;
import com.cn21.android.news.model.GroupEntity;
import com.cn21.android.news.model.UrlInfoEntity;
import com.cn21.android.news.util.AppLog;
import com.cn21.android.news.util.ImageLoaderHelper;
import com.cn21.android.news.util.NetworkUtils;
import com.cn21.android.news.util.PrefUtils;
import com.cn21.android.news.util.ScoreActionKeys;
import com.cn21.android.news.util.ToastUtil;
import com.cn21.android.news.util.UserInfo;
import com.cn21.android.news.view.DividerLineView;
import com.cn21.android.news.view.ToolBarView;
import com.cn21.ued.apm.util.UEDAgent;
import com.news.client.app.R;

import java.util.regex.Pattern;

public class PublishUrlFragment extends BaseFragment  {
    private String tag = PublishUrlFragment.class.getSimpleName();
    final private int maxTitleLength = 150;
    private String urlPattern = "(.*)(https{0,2}://([\\w-]+\\.)+[\\w-]+(/[\\w- ./?%&=]*)?)";
    private PublishUrlMan urlManager;
    private ClipboardManager clipboardManager;
    private InputMethodManager inputMethodManager;
    PublishDetailActivity activity;
    private View rootView;
    private PublishClickListener clickHandler;

    private ToolBarView toolBar;
    private TextView urlText;
    private String initialUrl;

    private View infoLayout;
    TextView titleText;
    private ImageView previewImage;
    private String picUrl;
    ImageView originalIcon;
    private TextView originalText;

    ImageView protocolCheckIcon;
    private TextView protocolReadText;
    private TextView protocolLinkText;
    /**
     * submit refuses to publish while this is false. showUrlInfo sets it true outright when the
     * recommend count is above zero, and false when the user must tick the box.
     */
    boolean protocolAgreed = false;

    private View typeSelectLayout;
    TextView typeSelectTitle;
    ImageView typeSelectIcon;
    /**
     * A null value means no group is chosen, and submit then sends the user to pick one instead of
     * publishing.
     */
    GroupEntity selectedGroup;

    private View infoDividerTop;
    private View infoDividerBottom;
    private View typeDividerTop;
    private View typeDividerBottom;

    private View noUrlLayout;
    private View noUrlLeftDivider;
    private View noUrlRightDivider;
    private View urlFailLayout;
    private View failLeftDivider;
    private View failRightDivider;
    private TextView failUrlText;
    private TextView failReasonText;

    private String accountId;
    /**
     * submit sends this as "1" in StringBundle.third when true and "0" when false.
     */
    boolean sharePublish = false;
    /**
     * While true, fetchUrlInfo starts no new address lookup.
     */
    boolean requesting = false;

    /**
     * This stays false until the first onResume, which only sets it. Later resumes re-read the
     * clipboard.
     */
    private boolean wasResumed = false;
    /**
     * The result handlers set this so that exactly one following onResume skips the clipboard
     * re-read. That onResume then clears it.
     */
    boolean skipNextResume = false;
    /**
     * When true, showUrlInfo drops the current group for addresses whose group is not fixed by the
     * server entity.
     */
    boolean groupCleared = false;
    /**
     * Once set, the fetched summary no longer replaces a title the user edited.
     */
    boolean titleEdited = false;
    public PublishUrlFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    /**
     * The arguments carry the address and a boolean under publish_url_editable. initData reads
     * back only the address.
     */
    public static PublishUrlFragment newInstance(String url, boolean isShare) {
        Bundle bundle = new Bundle();
        bundle.putString("publish_url", url);
        bundle.putBoolean("publish_url_editable", isShare);

        PublishUrlFragment fragment = new PublishUrlFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs from onCreate, before any view exists, so it only sets up services, the URL manager and
     * the click handler; views are bound later in onCreateView. It also registers
     * GroupSelectResultHandler as the activity's result callback.
     */
    protected void initData() {
        activity = (PublishDetailActivity) getActivity();
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        Bundle bundle = getArguments();

        if (null != bundle) {
            // A missing argument becomes an empty string, which loadInitialUrl treats as having no
            // address.
            initialUrl = bundle.getString("publish_url", "");
        }

        accountId = UserInfo.getOpenId();
        urlManager = new PublishUrlMan(activity, accountId);
        clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clickHandler = new PublishClickListener(this);

        activity.setResultCallback(new GroupSelectResultHandler(this));

        // A page not opened from inside the app is reported as a shareByPlugin event.
        if (!activity.isAppIn()) {
            UEDAgent.trackCustomKVEvent(activity, "shareByPlugin", null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.publish_url_fragment, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // On later resumes, re-read the clipboard unless a result callback has just updated the page
        if (wasResumed) {
            if (!skipNextResume) {
                if (!pasteUrlFromClipboard()) {
                    showNoUrlState();
                }
            } else {
                skipNextResume = false;
            }
        } else {
            // The first resume comes right after onCreateView has already loaded the address, so
            // it only records that a resume happened.
            wasResumed = true;
        }
    }

    /**
     * The order matters. The fail panels and the bound views must exist before loadInitialUrl,
     * which may call showNoUrlState or showNetworkError on them, and disableToolbarRight needs the
     * toolbar from initToolbar.
     */
    private void initViews() {
        initToolbar();
        initFailViews();
        bindViews();
        disableToolbarRight();
        loadInitialUrl();
        UEDAgent.trackCustomKVEvent(activity, "navPublish", null);
    }

    private void initToolbar() {
        toolBar = (ToolBarView) rootView.findViewById(R.id.publish_url_header);
        activity.setSupportActionBar(toolBar);
        toolBar.setCenterTitleTxt(getString(R.string.publish_url_title));
        toolBar.setLeftIvResource(R.mipmap.common_close);
        toolBar.setRightTxt(activity.getResources().getString(R.string.publish_enter));
        toolBar.setClickListener(new ToolBarListenerImpl(this));
    }

    private void loadInitialUrl() {
        urlText = (TextView) rootView.findViewById(R.id.publish_url_tv);
        // The activity's own URL is shown first. It stays only when no argument address replaces
        // it.
        urlText.setText(activity.getUrl());
        boolean hasUrl = false;

        if (!TextUtils.isEmpty(initialUrl)) {
            urlText.setText(initialUrl);
            fetchUrlInfo(initialUrl);
            hasUrl = true;
            // Copying the argument address to the clipboard lets later resumes, which re-read the
            // clipboard, find the same address instead of showing the no-address panel.
            clipboardManager.setPrimaryClip(ClipData.newPlainText("publishUrl", initialUrl));
        } else if (activity.isAppIn()) {
            hasUrl = pasteUrlFromClipboard();
        }

        if (!hasUrl) {
            showNoUrlState();
        }
    }

    /**
     * Returns true only when the first clip item has non-empty text that matches urlPattern. That
     * text becomes the shown address, is fetched, and is saved under key_publish_url_last_url. Any
     * other clipboard returns false and changes nothing.
     */
    private boolean pasteUrlFromClipboard() {
        boolean hasUrl = false;

        // The clip, its first item and that item's text are each null-checked before the text is
        // read.
        if (clipboardManager.getPrimaryClip() != null &&
                clipboardManager.getPrimaryClip().getItemAt(0) != null &&
                clipboardManager.getPrimaryClip().getItemAt(0).getText() != null
                ) {
            String pasteUrl = clipboardManager.getPrimaryClip().getItemAt(0)
                    .getText().toString();

            if (!TextUtils.isEmpty(pasteUrl) && matchesUrl(pasteUrl)) {
                urlText.setText(pasteUrl);
                fetchUrlInfo(pasteUrl);
                hasUrl = true;
                PrefUtils.setString("key_publish_url_last_url", pasteUrl);
            }
        }

        return hasUrl;
    }

    private void bindViews() {
        infoLayout =
                rootView.findViewById(R.id.publish_url_info_rl);
        titleText =
                (TextView) rootView.findViewById(R.id.publish_url_title_tv);
        titleText.setOnClickListener(clickHandler);
        previewImage =
                (ImageView) rootView.findViewById(R.id.publish_url_preimg_iv);
        originalText =
                (TextView) rootView.findViewById(R.id.publish_url_original_tv);
        originalIcon =
                (ImageView) rootView.findViewById(R.id.publish_url_original_iv);
        originalText.setOnClickListener(clickHandler);
        originalIcon.setOnClickListener(clickHandler);

        protocolCheckIcon =
                (ImageView) rootView.findViewById(R.id.publish_url_is_read_user_protocol_iv);
        protocolReadText =
                (TextView) rootView.findViewById(R.id.publish_url_is_read_user_protocol_tv);
        protocolLinkText =
                (TextView) rootView.findViewById(R.id.publish_url_user_protocol_tv);
        protocolLinkText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        protocolLinkText.getPaint().setAntiAlias(true);
        protocolReadText.setOnClickListener(clickHandler);
        protocolCheckIcon.setOnClickListener(clickHandler);
        protocolLinkText.setOnClickListener(clickHandler);

        typeSelectLayout =
                rootView.findViewById(R.id.publish_url_type_select_rl);
        typeSelectTitle =
                (TextView) rootView.findViewById(R.id.publish_url_type_select_title_tv);
        typeSelectIcon =
                (ImageView) rootView.findViewById(R.id.publish_url_type_select_icon_iv);
        typeSelectLayout.setOnClickListener(clickHandler);

        infoDividerTop =
                rootView.findViewById(R.id.publish_url_info_divide_top);
        infoDividerBottom =
                rootView.findViewById(R.id.publish_url_info_divide_bottom);
        typeDividerTop =
                rootView.findViewById(R.id.publish_url_type_select_divide_top);
        typeDividerBottom =
                rootView.findViewById(R.id.publish_url_type_select_divide_bottom);
        noUrlLeftDivider =
                rootView.findViewById(R.id.publish_url_no_url_left_divide);
        noUrlRightDivider =
                rootView.findViewById(R.id.publish_url_no_url_right_divide);
        failLeftDivider =
                rootView.findViewById(R.id.publish_url_fail_url_left_divide);
        failRightDivider =
                rootView.findViewById(R.id.publish_url_fail_url_right_divide);

        // All four panel dividers get the height that DividerLineView reports for this activity.
        // Each params object is set back on its view so the new height takes effect.
        ViewGroup.LayoutParams  leftParams = noUrlLeftDivider.getLayoutParams();
        leftParams.height = DividerLineView.getDividerHeight(activity);
        ViewGroup.LayoutParams  rightParams = noUrlRightDivider.getLayoutParams();
        rightParams.height = DividerLineView.getDividerHeight(activity);

        noUrlLeftDivider.setLayoutParams(leftParams);
        noUrlRightDivider.setLayoutParams(rightParams);

        ViewGroup.LayoutParams failLeftParams = failLeftDivider.getLayoutParams();
        failLeftParams.height = DividerLineView.getDividerHeight(activity);
        ViewGroup.LayoutParams failRightParams = failRightDivider.getLayoutParams();
        failRightParams.height = DividerLineView.getDividerHeight(activity);

        failLeftDivider.setLayoutParams(failLeftParams);
        failRightDivider.setLayoutParams(failRightParams);
    }

    private boolean matchesUrl(String text) {
        // An empty text returns false before the pattern is compiled.
        return !TextUtils.isEmpty(text) && Pattern.compile(urlPattern).matcher(text).find();
    }

    /**
     * An empty address is ignored. With no network, the failure panel shows the default network
     * message. A call made while requesting is true is dropped, so only the first of two quick
     * lookups is sent.
     */
    private void fetchUrlInfo(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (NetworkUtils.isNetworkAvailable(activity)) {
                if (!requesting) {
                    requesting = true;
                    urlManager.fetchPublishUrl(url, new PublishUrlListener(this));
                }
            } else {
                showNetworkError(null);
            }
        }
    }

    /**
     * The checks run in this order: group chosen, protocol agreed, title and address non-empty,
     * network available. The first one that fails shows its message and stops.
     */
    final void submit() {
        if (selectedGroup == null) {
            ToastUtil.showToast(activity, activity.getResources().getString(R.string.publish_url_type_select));
            // The request entity is marked isNeedPublish. GroupSelectResultHandler calls submit
            // again when the returned group carries that flag and the user conditions hold.
            GroupEntity entity = new GroupEntity();
            entity.isNeedPublish = true;
            PublishTypeSelectActivity.start(activity, entity);
        } else if (!protocolAgreed) {
            ToastUtil.showToast(activity, activity.getResources().getString(R.string.publish_url_user_protocol_hint));
        } else {
            String title = titleText.getText().toString().trim();
            String url = urlText.getText().toString().trim();

            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) {
                activity.showMessage(activity.getResources().getString(R.string.publish_url_url_empty));
            } else {
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    // Submit is disabled and a loading dialog is shown before the request, so a
                    // second tap cannot send twice. showPublishError re-enables submit.
                    disableToolbarRight();
                    showLoading();
                    // The slots hold the address in first, the title in second, the share flag in
                    // third, the picture URL from showUrlInfo in fourth, and the group id in
                    // fifth.
                    StringBundle strb = new StringBundle();
                    strb.second = title;
                    strb.first = url;
                    strb.fourth = picUrl;
                    strb.fifth = selectedGroup.groupId;

                    if (sharePublish) {
                        strb.third = String.valueOf(1);
                    } else {
                        strb.third = String.valueOf(0);
                    }

                    urlManager.publishArticle(strb, new PublishEntityListener(this));
                } else {
                    activity.showMessage(activity.getResources().getString(R.string.net_not_available));
                }
            }
        }
    }

    /**
     * Code 1 always shows the generic failure text. Any other code uses the entity's msg when
     * present. For example, code 0 with msg "x" shows "x", while code 1 with the same entity shows
     * publish_url_fail.
     */
    void showPublishError(int code, BaseEntity para_entity) {
        final String msg;
        dismissLoading();
        enableToolbarRight();
        if (code == 1) {
            msg = activity.getResources().getString(R.string.publish_url_fail);
        } else if (para_entity != null && !TextUtils.isEmpty(para_entity.msg)) {
            msg = para_entity.msg;
        } else {
            msg = activity.getResources().getString(R.string.publish_url_fail);
        }
        activity.showMessage(msg);
    }

    void onPublishSuccess(BaseEntity para_entity) {
        dismissLoading();
        activity.showMessage(para_entity.msg);
        PrefUtils.setLong("key_publish_last_time", System.currentTimeMillis());
        PrefUtils.setBoolean("key_user_is_first_publish", false);
        // Replacing the clip with an empty one means pasteUrlFromClipboard no longer finds the
        // published address.
        ClipData clipData = ClipData.newPlainText(null, null);
        clipboardManager.setPrimaryClip(clipData);
        UEDAgent.trackCustomKVEvent(activity,
                "publishSuccess",
                null);

        // sendPublishBroadcast checks that the recommend count is still zero, so it must run
        // before the increment below.
        sendPublishBroadcast();

        UserInfo.setAuthorRecommendNum(UserInfo.getAuthorRecommendNum() + 1);
        // The score is requested on each success until PublishCallbackImpl sets this key flag on a
        // result code of 0.
        if (!ScoreManager.getKeyFlag(ScoreActionKeys.distributionArticleMoney)) {
            ScoreManager.doScore(activity, ScoreActionKeys.distributionArticleMoney, new PublishCallbackImpl(this));
        }

        closePage(true);
    }

    /**
     * true is used after a publish and finishes with a result. false is used by the close button
     * and finishes with an animation.
     */
    void closePage(boolean published) {
        if (published) {
            activity.finishWithResult(true);
        } else {
            activity.finishWithAnim(true);
        }
    }

    void showUrlInfo(UrlInfoEntity entity) {
        infoLayout.setVisibility(View.VISIBLE);
        // A non-empty summary fills the title, unless the user edited it, and enables submit. An
        // empty summary keeps submit disabled.
        if (!TextUtils.isEmpty(entity.summary)) {
            if (!titleEdited) {
                titleText.setText(entity.summary);
            }
            enableToolbarRight();
        } else {
            disableToolbarRight();
        }

        // The picture URL is kept for the fourth slot that submit sends.
        picUrl = entity.picUrl;

        titleText.setEnabled(true);
        previewImage.setVisibility(View.VISIBLE);
        ImageLoaderHelper.displaySinglePicImage(activity, picUrl, previewImage);

        if (UserInfo.getUserIsOriginal() == 1) {
            originalIcon.setVisibility(View.VISIBLE);
            originalText.setVisibility(View.VISIBLE);
        } else {
            originalIcon.setVisibility(View.GONE);
            originalText.setVisibility(View.GONE);
        }

        // With a recommend count of zero or less, the protocol tick is shown and must be ticked.
        // Above zero it is hidden and treated as agreed.
        if (UserInfo.getAuthorRecommendNum() <= 0) {
            protocolAgreed = false;
            protocolReadText.setVisibility(View.VISIBLE);
            protocolCheckIcon.setVisibility(View.VISIBLE);
            protocolLinkText.setVisibility(View.VISIBLE);
        } else {
            protocolAgreed = true;
            protocolReadText.setVisibility(View.GONE);
            protocolCheckIcon.setVisibility(View.GONE);
            protocolLinkText.setVisibility(View.GONE);
        }

        typeDividerTop.setVisibility(View.VISIBLE);
        typeDividerBottom.setVisibility(View.VISIBLE);
        typeSelectIcon.setImageResource(R.mipmap.publish_url_type_choose);
        typeSelectTitle.setTextColor(activity.getResources().getColor(R.color.common_3e));
        typeSelectLayout.setVisibility(View.VISIBLE);
        typeSelectLayout.setEnabled(true);

        toolBar.setRightTxtVisibility(View.VISIBLE);

        // A groupId other than -1 fixes the group from the entity and locks the selector. A value
        // of -1 lets the user choose, keeping the earlier pick unless groupCleared is set.
        if (entity.groupId != -1) {
            selectedGroup = new GroupEntity();
            selectedGroup.groupId = String.valueOf(entity.groupId);
            selectedGroup.groupName = entity.groupName;

            AppLog.info(tag, "CannotSelect");
            showGroupLocked(entity);
        } else {
            AppLog.info(tag, "CanSelect");
            if (groupCleared) {
                selectedGroup = null;
            }
            showSelectedGroup();
        }

        noUrlLayout.setVisibility(View.INVISIBLE);
        urlFailLayout.setVisibility(View.INVISIBLE);
    }

    private void showGroupLocked(UrlInfoEntity entity) {
        typeSelectLayout.setEnabled(false);
        typeSelectTitle.setText(entity.groupName);
        typeSelectIcon.setImageResource(R.mipmap.publish_url_type_choose_disabled);
        typeSelectTitle.setTextColor(activity.getResources().getColor(R.color.common_e3));
    }

    /**
     * Sets the placeholder state while a lookup runs. The title shows the loading text and is
     * disabled, the selector is visible but disabled, and submit is disabled.
     */
    final void showLoadingState() {
        infoLayout.setVisibility(View.VISIBLE);
        originalIcon.setVisibility(View.GONE);
        originalText.setVisibility(View.GONE);
        protocolReadText.setVisibility(View.GONE);
        protocolCheckIcon.setVisibility(View.GONE);
        protocolLinkText.setVisibility(View.GONE);
        typeSelectLayout.setVisibility(View.GONE);

        titleText.setText(activity.getString(R.string.publish_url_url_title_loading));
        titleText.setEnabled(false);
        disableToolbarRight();

        typeDividerTop.setVisibility(View.VISIBLE);
        typeDividerBottom.setVisibility(View.VISIBLE);
        typeSelectLayout.setVisibility(View.VISIBLE);
        typeSelectIcon.setImageResource(R.mipmap.publish_url_type_choose_disabled);
        typeSelectTitle.setTextColor(activity.getResources().getColor(R.color.common_e3));
        typeSelectTitle.setText(getString(R.string.publish_url_type_select));
        typeSelectLayout.setEnabled(false);

        noUrlLayout.setVisibility(View.INVISIBLE);
        urlFailLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides the submit text and the group selector and disables the title. The info layout's
     * visibility is left as it is.
     */
    private void showNoUrlState() {
        noUrlLayout.setVisibility(View.VISIBLE);
        urlFailLayout.setVisibility(View.INVISIBLE);

        toolBar.setRightTxtVisibility(View.INVISIBLE);
        typeSelectLayout.setVisibility(View.GONE);

        titleText.setEnabled(false);
    }

    private void showSelectedGroup() {
        typeSelectLayout.setEnabled(true);
        // A group whose id is the string "-1" is shown in the neutral unselected style.
        if (selectedGroup != null && !selectedGroup.groupId.equals(String.valueOf(-1))) {
            typeSelectTitle.setTextColor(activity.getResources().getColor(R.color.common_f1));
            typeSelectIcon.setImageResource(R.mipmap.publish_url_type_choose_selected);
            typeSelectTitle.setText(selectedGroup.groupName);
        } else {
            typeSelectIcon.setImageResource(R.mipmap.publish_url_type_choose);
            typeSelectTitle.setTextColor(activity.getResources().getColor(R.color.common_3e));
        }
    }

    private void disableToolbarRight() {
        toolBar.setRightTxtColor(activity.getResources().getColor(R.color.common_50_white));
        toolBar.setRightTxtClickable(false);
    }

    private void enableToolbarRight() {
        toolBar.setRightTxtColor(activity.getResources().getColor(R.color.white));
        toolBar.setRightTxtClickable(true);
    }

    /**
     * Replaces the info area with the failure panel, showing the current address and the reason. A
     * null or empty reason shows net_not_available.
     */
    final void showNetworkError(String reason) {
        infoLayout.setVisibility(View.GONE);
        originalIcon.setVisibility(View.GONE);
        originalText.setVisibility(View.GONE);
        protocolReadText.setVisibility(View.GONE);
        protocolCheckIcon.setVisibility(View.GONE);
        protocolLinkText.setVisibility(View.GONE);
        typeSelectLayout.setVisibility(View.GONE);

        noUrlLayout.setVisibility(View.INVISIBLE);
        urlFailLayout.setVisibility(View.VISIBLE);
        toolBar.setRightTxtVisibility(View.INVISIBLE);

        failUrlText.setText(urlText.getText().toString());
        if (!TextUtils.isEmpty(reason)) {
            failReasonText.setText(reason);
        } else {
            failReasonText.setText(getString(R.string.net_not_available));
        }

        titleText.setEnabled(false);
    }

    private void initFailViews() {
        noUrlLayout =
                rootView.findViewById(R.id.publish_url_no_url_layout);
        urlFailLayout =
                rootView.findViewById(R.id.publish_url_url_fail_layout);

        // Both panels start invisible. The state methods later reveal one of them.
        noUrlLayout.setVisibility(View.INVISIBLE);
        urlFailLayout.setVisibility(View.INVISIBLE);

        failUrlText =
                (TextView) rootView.findViewById(R.id.publish_url_url_fail_url_tv);
        failReasonText =
                (TextView) rootView.findViewById(R.id.publish_url_url_fail_reason_tv);
    }

    private void dismissLoading() {
        dismissLoadingDialog();
    }

    private void showLoading() {
        showLoadingDialog();
    }

    private void sendPublishBroadcast() {
        // The broadcast fires only while both the stored revenue and the recommend count are zero.
        if (UserInfo.getRevenue()==0 && UserInfo.getAuthorRecommendNum()==0) {
            Intent intent = new Intent();
            intent.setAction("com.cn21.breaking.publish.article.broadcast");
            getActivity().sendBroadcast(intent);
        }
    }
}
