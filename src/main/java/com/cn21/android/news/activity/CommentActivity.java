/*
 * Shows the comment list for one article and lets the user post new comments, replies and likes.
 * onCreate reads the article id, registers a listener with the CommentManager singleton, builds
 * the views and requests the first page. loadComments fetches pages through commentApi and passes
 * each successful list to CommentManager.updateCommentList. The listener's onCommentsChanged is
 * where pages are appended and pageNo advances. Submissions build a local CommentEntity that goes
 * to CommentManager.submitComment, and onCommentAdded shows it and clears the input. The loading
 * and canSubmit flags stop overlapping requests, and onDestroy removes the listener again.
 */
package com.cn21.android.news.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.model.BaseEntity;
import com.cn21.android.news.model.CommentEntity;
import com.cn21.android.news.model.CommentListRes;
import com.cn21.android.news.manage.CommentListener;
import com.cn21.android.news.manage.CommentManager;
import com.cn21.android.news.util.IntentUtil;
import com.cn21.android.news.util.NetworkUtils;
import com.cn21.android.news.util.RequestParams;
import com.cn21.android.news.util.ThirdPartyLogin;
import com.cn21.android.news.util.ToastUtil;
import com.cn21.android.news.util.UserInfo;
import com.cn21.android.news.view.CommonStateView;
import com.cn21.android.news.view.RefreshListener;
import com.cn21.android.news.view.ToolBarClickListener;
import com.cn21.android.news.view.ToolBarView;
import com.cn21.android.news.view.adapter.CommentAdapter;
import com.cn21.android.news.view.adapter.ItemClickListener2;
import com.cn21.android.news.view.decoration.DividerItemDecoration;
import com.lhbg.qlyxqta.upsk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * recyclerView, layoutManager, context, commentApi, setupScrollListener and setLoadMoreEnabled are
 * used here without being declared, so they come from BaseListActivity.
 */
public class CommentActivity extends BaseListActivity implements View.OnClickListener {

    EditText commentInput;

    ImageView sendButton;

    CommentAdapter commentAdapter;

    CommonStateView stateView;

    private ProgressDialog progressDialog;

    /**
     * True while a list request is running. It is set in loadComments and cleared by the callbacks
     * or onCommentsChanged. While it is true, both loadComments and submitComment do nothing.
     */
    boolean loading;

    /**
     * A page that returns fewer items than this is taken as the last page.
     */
    private final int pageSize = 20;

    /**
     * Count of pages already appended. Requests ask for pageNo + 1, so the first request asks for
     * page 1. Only onCommentsChanged increments it.
     */
    int pageNo = 0;

    /**
     * Checked only when the adapter already has items, so an empty list always triggers a request.
     */
    boolean noMoreData = false;

    String articleId;

    /**
     * A value of -1 means the next send posts a top-level comment. Any other value is the review
     * id being replied to. replyTo sets it and resetInput puts it back to -1.
     */
    private long replyId = -1;

    /**
     * replyNickName and replyContent describe the comment being answered. They are used to build
     * the parent of the local reply entity.
     */
    String replyNickName = "";

    String replyContent = "";

    /**
     * Set to false when a request is sent. It becomes true again on transport failure, a null or
     * rejected result, or in onCommentAdded, so a successful post stays locked until the manager
     * reports the added comment.
     */
    boolean canSubmit = true;

    /**
     * The context is cast to Activity, so callers must pass an Activity.
     */
    public static void start(Context context, String articleId) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("articleId", articleId);
        IntentUtil.startActivity((Activity) context, intent);
    }

    /**
     * Hides the keyboard, drops focus and always leaves reply mode. Clearing the text and
     * restoring the default hint are each optional.
     */
    private void resetInput(boolean clearText, boolean resetHint) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
        commentInput.clearFocus();
        replyId = -1;
        replyNickName = "";
        replyContent = "";

        if (clearText) {
            commentInput.setText("");
        }
        if (resetHint) {
            String hit = getResources().getString(R.string.comment_edit_text_hint);
            commentInput.setHint(hit);
        }
    }

    private void initToolbar() {
        ToolBarView toolbar = (ToolBarView) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setCenterTitleTxt(getResources()
                .getString(R.string.comment));
        toolbar.setRightTxtVisibility(View.GONE);
        toolbar.setLeftIvResource(R.mipmap.article_detail_bottom_bar_back);
        toolbar.setLeftIvBg(R.drawable.article_detail_layout_selector);
        toolbar.setCenterTxtColor(getResources().getColor(R.color.common_3e));
        toolbar.setClickListener(new ToolBarClickListener() {

            @Override
            public void onLeftClick() {
                finishWithTransition();
            }

            @Override
            public void onRightTextClick() {
            }

            @Override
            public void onRightIconClick() {
            }
        });
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        stateView = (CommonStateView) findViewById(R.id.stateView);
        stateView.setPageFrom(3);
        stateView.setErrorListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                // Page state 2 opens the keyboard. Page state 3 retries the load after checking
                // the network.
                switch (stateView.getPageState()) {
                    case 2:
                        showInputKeyboard();
                        break;
                    case 3:
                        // The network is checked before switching to the loading state, so an
                        // offline tap leaves the error view in place.
                        if (!NetworkUtils.isNetworkAvailable(CommentActivity.this)) {
                            showMessage(getString(R.string.net_not_available));
                            return;
                        }
                        stateView.setPageState(CommonStateView.PAGE_STATE_LOADING);
                        loadComments();
                        break;
                }
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.comment_list);

        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        commentAdapter = new CommentAdapter(this, new ArrayList<CommentEntity>());
        commentAdapter.setFooterState(0);
        commentAdapter.setHeaderClickListener(new ItemClickListener2() {

            @Override
            public void onItemClick(View view, int position) {
                // A header tap reloads through loadComments, so its loading and noMoreData guards
                // apply here too.
                loadComments();
            }
        });

        recyclerView.setAdapter(commentAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(context));

        // Touching the list dismisses the keyboard and leaves reply mode. Typed text is kept. For
        // example, with "abc" typed while replying, clearText and resetHint are both false, so the
        // reply hint stays but replyId becomes -1 and the next send posts a top-level comment.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                UiEventCollector.callOnTouch(v, event);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Editable editable = commentInput.getText();
                    boolean clearText = editable == null;
                    boolean resetHint = editable == null
                            || "".equals(editable.toString());
                    resetInput(clearText, resetHint);
                }
                // Returning false lets the RecyclerView still handle the touch for scrolling and
                // item clicks.
                return false;
            }
        });
        setupScrollListener();

        sendButton = (ImageView) findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);
        // The send button starts disabled while the input is empty. Text changes go to the
        // CommentTextWatcher attached below.
        sendButton.setEnabled(false);

        commentInput = (EditText) findViewById(R.id.edt);
        commentInput.addTextChangedListener(new CommentTextWatcher(this));
    }

    /**
     * Restores the default hint but leaves replyId unchanged, so a reply target chosen earlier
     * still applies.
     */
    final void showInputKeyboard() {
        commentInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(commentInput, InputMethodManager.SHOW_FORCED);

        String hit = getResources().getString(R.string.comment_edit_text_hint);
        commentInput.setHint(hit);
    }

    /**
     * Checks run in a fixed order: submit lock, list loading, network, login, then non-blank text.
     * When the user is not logged in, the login screen opens with code 4, and onActivityResult
     * calls this method again after a successful login.
     */
    private void submitComment() {
        if (!canSubmit) {
            return;
        }
        if (loading) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showMessage(getString(R.string.net_not_available));
            return;
        }
        boolean isLoggedIn = ThirdPartyLogin.isLoggedIn();
        if (!isLoggedIn) {
            ThirdPartyLogin.startLoginActivity(this, 4, true);
            return;
        }

        Editable editable = commentInput.getText();
        if (editable == null || "".equals(editable.toString().trim())) {
            ToastUtil.showToast(this, "请输入内容");
            return;
        }

        showProgress();
        // The lock is taken before the request so that repeated taps on send are ignored until a
        // result arrives.
        canSubmit = false;

        final String content = editable.toString();
        if (replyId == -1) {
            // new top-level comment on the article
            Map<String, String> entities = new HashMap<String, String>();
            entities.put("openid", UserInfo.getOpenId());
            entities.put("timestamp", String.valueOf(System.currentTimeMillis()));
            // Common request parameters are built from openid and timestamp first. Then the
            // article id and content are added to the returned map.
            Map<String, String> params = RequestParams.buildRequestParams(this, entities);
            params.put("articleId", articleId);
            params.put("content", content);
            commentApi.addComment(params, new Callback() {
                // Runs for a parsed body. A null body only releases the lock. On success, a local
                // entity is built from the server's reviewId, the sent text, the current time and
                // zero likes, and the user's nickname falls back to a fixed default when empty.
                // The lock is not released here; onCommentAdded releases it.
                public void onSubmitResult(CommentEntity entity, Response response) {
                    if (isFinishing()) {
                        return;
                    }
                    hideProgress();
                    if (entity == null) {
                        canSubmit = true;
                        return;
                    }
                    if (entity.succeed()) {
                        CommentEntity newComment = new CommentEntity();
                        newComment.reviewId = entity.reviewId;
                        newComment.reviewContent = content;
                        newComment.createTime = System.currentTimeMillis();
                        newComment.supportNum = 0;

                        newComment.user = new CommentEntity.User();
                        newComment.user.iconUrl = UserInfo.getIconUrl();
                        newComment.user.openid = UserInfo.getOpenId();
                        String nickName = UserInfo.getNickName();
                        if (nickName == null || "".equals(nickName)) {
                            nickName = "21CN网友";
                        }
                        newComment.user.nickName = nickName;

                        CommentManager.getInstance().submitComment(newComment, articleId);
                    } else {
                        ToastUtil.showToast(CommentActivity.this, entity.msg);
                        canSubmit = true;
                    }
                }

                @Override
                public void success(Object o, Response response) {
                    // The raw response body is cast to CommentEntity before handling.
                    onSubmitResult((CommentEntity) o, response);
                }

                @Override
                public void failure(RetrofitError error) {
                    if (isFinishing()) {
                        return;
                    }
                    hideProgress();
                    ToastUtil.showToast(CommentActivity.this, "评论失败");
                    canSubmit = true;
                }
            });
        } else {
            // reply to the selected comment
            Map<String, String> entities = new HashMap<String, String>();
            entities.put("openid", UserInfo.getOpenId());
            entities.put("timestamp", String.valueOf(System.currentTimeMillis()));
            Map<String, String> params = RequestParams.buildRequestParams(this, entities);
            params.put("reviewId", String.valueOf(replyId));
            params.put("content", content);
            final String parentContent = replyContent;
            final String parentNickName = replyNickName;
            commentApi.replyComment(params, new Callback() {
                // Same handling as a top-level post. The local entity also gets a parent holding
                // the answered comment's text and nickname, as captured before the request.
                public void onReplyResult(CommentEntity entity, Response response) {
                    if (isFinishing()) {
                        return;
                    }
                    hideProgress();
                    if (entity == null) {
                        canSubmit = true;
                        return;
                    }
                    if (entity.succeed()) {
                        CommentEntity newComment = new CommentEntity();
                        newComment.reviewId = entity.reviewId;
                        newComment.reviewContent = content;
                        newComment.parent = new CommentEntity();
                        // replyContent and replyNickName are read when the request was sent, not
                        // when the response arrives.
                        newComment.parent.reviewContent = parentContent;
                        newComment.parent.user = new CommentEntity.User();
                        newComment.parent.user.nickName = parentNickName;
                        newComment.createTime = System.currentTimeMillis();
                        newComment.supportNum = 0;

                        newComment.user = new CommentEntity.User();
                        newComment.user.iconUrl = UserInfo.getIconUrl();
                        newComment.user.openid = UserInfo.getOpenId();
                        String nickName = UserInfo.getNickName();
                        if (nickName == null || "".equals(nickName)) {
                            nickName = "21CN网友";
                        }
                        newComment.user.nickName = nickName;

                        CommentManager.getInstance().submitComment(newComment, articleId);
                    } else {
                        ToastUtil.showToast(CommentActivity.this, entity.msg);
                        canSubmit = true;
                    }
                }

                @Override
                public void success(Object o, Response response) {
                    onReplyResult((CommentEntity) o, response);
                }

                @Override
                public void failure(RetrofitError error) {
                    if (isFinishing()) {
                        return;
                    }
                    hideProgress();
                    ToastUtil.showToast(CommentActivity.this, "回复失败");
                    canSubmit = true;
                }
            });
        }
    }

    /**
     * finish is followed by overridePendingTransition: no enter animation and a slide-out for this
     * screen.
     */
    final void finishWithTransition() {
        finish();
        overridePendingTransition(0, R.anim.push_right_out);
    }

    /**
     * The dialog is created once and then reused. It is cancelable, so Back can dismiss it while
     * canSubmit stays false until a callback runs.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }

        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getResources().getString(R.string.common_waiting));
        progressDialog.setCancelable(true);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    final void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Load-more goes through loadComments, whose loading and noMoreData guards drop duplicate
     * requests.
     */
    @Override
    protected void onLoadMore() {
        loadComments();
    }

    @Override
    public void updateLoadMore(int visibility) {
        // Any visibility other than VISIBLE disables the adapter footer.
        commentAdapter.setFooterEnabled(visibility == View.VISIBLE);
    }

    /**
     * Sends a like when isPraise is true (type "1") and otherwise type "2". Unlike submissions,
     * there is no timestamp parameter. The result and the row's views go back to the adapter so it
     * can update that row.
     */
    public void supportComment(final long reviewId, final int position, final ImageView likeBtn, final TextView likeNum, final boolean isPraise) {
        final String rId = String.valueOf(reviewId);
        final String type = isPraise ? "1" : "2";

        Map<String, String> entities = new HashMap<String, String>();
        entities.put("openid", UserInfo.getOpenId());
        Map<String, String> params = RequestParams.buildRequestParams(this, entities);
        params.put("reviewId", rId);
        params.put("type", type);
        commentApi.voteComment(params, new Callback() {

            public void onSupportResult(BaseEntity result, Response response) {
                if (isFinishing()) {
                    return;
                }
                commentAdapter.onLikeResult(result, reviewId, position, likeBtn, likeNum, isPraise);
            }

            @Override
            public void success(Object o, Response response) {
                onSupportResult((BaseEntity) o, response);
            }

            @Override
            public void failure(RetrofitError error) {
                if (isFinishing()) {
                    return;
                }

                commentAdapter.onLikeFailed(likeBtn);
            }
        });
    }

    /**
     * Switches to reply mode and stores the target for the local parent entity. It clears any text
     * typed so far and shows the target's nickname in the hint.
     */
    public void replyTo(long reviewId, String nickName, String content) {
        replyId = reviewId;
        replyNickName = nickName;
        replyContent = content;

        commentInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(commentInput, InputMethodManager.SHOW_FORCED);

        commentInput.setHint("回复" + nickName);
        commentInput.setText("");
    }

    /**
     * With an empty adapter, offline or failed loads show the full-page error state. With items
     * already shown, state 0 keeps the list and only a toast appears. Every early return resets
     * loading.
     */
    @Override
    protected void loadComments() {
        if (loading) {
            return;
        }
        loading = true;

        if (!NetworkUtils.isNetworkAvailable(this)) {
            if (commentAdapter.isEmpty()) {
                stateView.setPageState(CommonStateView.PAGE_STATE_ERROR);
            } else {
                stateView.setPageState(0);
            }
            showMessage(getString(R.string.net_not_available));
            loading = false;
            return;
        }
        if (commentAdapter.isEmpty()) {
            stateView.setPageState(CommonStateView.PAGE_STATE_LOADING);
        } else {
            stateView.setPageState(0);

            if (noMoreData) {
                loading = false;
                return;
            }
        }

        Map<String, String> entities = new HashMap<String, String>();
        entities.put("articleId", articleId);
        // Pages are 1-based on the server: with pageNo 0 this sends "1", and after two appended
        // pages it sends "3".
        entities.put("pageNo", String.valueOf((pageNo + 1)));
        entities.put("pageSize", String.valueOf(pageSize));
        entities.put("order", "new");
        RequestParams.addCommonParams(this, entities);
        commentApi.getCommentList(entities, new Callback() {

            public void onCommentsResult(CommentListRes result, Response response) {
                if (isFinishing()) {
                    loading = false;
                    return;
                }
                if (result != null && result.succeed() && result.list != null) {
                    List<CommentEntity> comments = result.list;
                    // For example, 12 items means noMoreData is true, so the footer is hidden and
                    // load-more is turned off. Exactly 20 items keeps the footer, and the next
                    // request decides.
                    noMoreData = result.list.size() < pageSize;
                    if (!noMoreData) {
                        updateLoadMore(View.VISIBLE);
                        // Both branches pass the list to the manager; they differ only in the
                        // footer and load-more handling.
                        CommentManager.getInstance().updateCommentList(comments, articleId);
                    } else {
                        CommentManager.getInstance().updateCommentList(comments, articleId);
                        updateLoadMore(View.GONE);
                        setLoadMoreEnabled(false);
                    }
                } else {
                    // Covers a failed ret or a missing list. The server message is shown when
                    // there is a body, and a generic one otherwise.
                    if (commentAdapter.isEmpty()) {
                        stateView.setPageState(CommonStateView.PAGE_STATE_ERROR);
                    } else {
                        stateView.setPageState(0);
                    }
                    if (result != null) {
                        showMessage(result.msg);
                    } else {
                        showMessage("加载失败");
                    }
                    updateLoadMore(View.GONE);
                }
                // loading is also reset in onCommentsChanged. Whichever runs last leaves it false.
                loading = false;
            }

            @Override
            public void success(Object o, Response response) {
                onCommentsResult((CommentListRes) o, response);
            }

            // A transport failure never reaches onCommentsChanged, so loading is reset here.
            @Override
            public void failure(RetrofitError error) {
                if (isFinishing()) {
                    return;
                }

                if (commentAdapter.isEmpty()) {
                    stateView.setPageState(CommonStateView.PAGE_STATE_ERROR);
                } else {
                    stateView.setPageState(0);
                }
                showMessage(getString(R.string.loadfail));
                updateLoadMore(View.GONE);
                loading = false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 200 with login_state 1 and login_to 4 resumes the submission. The value
        // 4 matches the code passed to startLoginActivity in submitComment.
        if (resultCode == 200) {
            int from = data.getIntExtra("login_to", 0);
            int state = data.getIntExtra("login_state", -1);
            // resume sending after a successful login started from this screen
            if (state == 1 && from == 4) {
                submitComment();
            }
        }
    }

    @Override
    public void onBackPressed() {
        finishWithTransition();
    }

    @Override
    protected void onDestroy() {
        // The manager is a singleton, so the listener is cleared to stop it from calling back into
        // this destroyed activity.
        CommentManager.getInstance().setListener(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        UiEventCollector.callOnClick(v);
        switch (v.getId()) {
            case R.id.btn_send:
                submitComment();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_activity);
        // Base fields and the toolbar are set before the listener is registered. The listener is
        // registered before initViews and loadComments so that the first page already goes through
        // it.
        context = this;
        initToolbar();
        Intent intent = getIntent();
        if (intent != null) {
            String articleId = intent.getStringExtra("articleId");
            if (articleId != null) {
                this.articleId = articleId;
            }
        }
        CommentManager.getInstance().setListener(new CommentListener() {

            @Override
            public void onCommentAdded(CommentEntity comment) {
                // A null comment is ignored apart from releasing the submit lock. A real one
                // replaces the empty state, is appended, and resets the input to top-level mode
                // with empty text.
                if (comment != null) {
                    if (commentAdapter.isEmpty()) {
                        stateView.setPageState(0);
                    }
                    commentAdapter.addComment(comment);
                    commentAdapter.notifyDataSetChanged();
                    resetInput(true, true);
                    ToastUtil.showToast(CommentActivity.this, "评论成功");
                }

                canSubmit = true;
            }

            @Override
            public void onCommentsChanged(List<CommentEntity> list) {
                // Only the first page decides between the tip state and the list. An empty first
                // page shows the tip and makes the state view handle its own clicks. Later pages
                // are appended and counted even when empty.
                if (pageNo == 0) {
                    if (list == null || list.size() == 0) {
                        stateView.setPageState(CommonStateView.PAGE_STATE_TIP);
                        stateView.setClickable(true);
                        stateView.setOnClickListener(stateView);
                    } else {
                        stateView.setPageState(0);

                        pageNo++;
                        commentAdapter.addComments(list);
                        commentAdapter.notifyDataSetChanged();
                    }
                } else {
                    stateView.setPageState(0);

                    pageNo++;
                    commentAdapter.addComments(list);
                    commentAdapter.notifyDataSetChanged();
                }
                loading = false;
            }
        });
        initViews();
        loadComments();
    }

}
