package com.cn21.android.news.activity;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.model.CommentEntity;
import com.cn21.android.news.model.MessageEntity;
import com.cn21.android.news.util.AppUtils;
import com.cn21.android.news.util.ImageLoaderHelper;
import com.cn21.android.news.util.NetworkUtils;
import com.cn21.android.news.util.RequestParams;
import com.cn21.android.news.util.ToastUtil;
import com.cn21.android.news.util.UserInfo;
import com.cn21.android.news.view.ToolBarClickListener;
import com.cn21.android.news.view.ToolBarView;
import com.lhbg.qlyxqta.upsk.R;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Opened from the message list for a comment (type 2) or reply (type 3) message, passed whole
 * under "messageEntity". Shows the message like its list row and sends a reply to the comment
 * it carries (objId).
 */
public class MyMessageCommentActivity extends BaseTitleActivity implements View.OnClickListener {

    MessageEntity entity;

    EditText commentInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_message_comment_activity);
        entity = (MessageEntity) getIntent().getSerializableExtra("messageEntity");
        initToolBar();

        ImageView avatar = (ImageView) findViewById(R.id.userImg);
        ImageLoaderHelper.displayHeaderImage(this, entity.iconUrl, avatar);
        avatar.setOnClickListener(this);
        ((TextView) findViewById(R.id.userName)).setText(entity.nickName);
        ((TextView) findViewById(R.id.msgTime)).setText(AppUtils.formatRelativeTime(Long.parseLong(entity.createTime)));
        findViewById(R.id.isVip).setVisibility(entity.isVip == 1 ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.commentContent)).setText(entity.objContent);
        TextView refText = (TextView) findViewById(R.id.recommentContent);
        refText.setText(entity.refContent);
        // As in the list, only a comment message points at an article.
        if (entity.messageType == 2) {
            refText.setOnClickListener(this);
        }

        commentInput = (EditText) findViewById(R.id.edt);
        commentInput.setHint("回复 " + entity.nickName);
        findViewById(R.id.btn_send).setOnClickListener(this);
    }

    private void initToolBar() {
        ToolBarView toolBar = (ToolBarView) findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        toolBar.setCenterTitleTxt(getString(R.string.my_message_comment));
        toolBar.setRightTxtVisibility(View.GONE);
        toolBar.setRightIvVisibility(View.GONE);
        toolBar.setClickListener(new ToolBarClickListener() {
            @Override
            public void onLeftClick() {
                onBackClicked();
            }

            @Override
            public void onRightIconClick() {
            }

            @Override
            public void onRightTextClick() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        UiEventCollector.callOnClick(v);
        switch (v.getId()) {
            case R.id.userImg:
                UserInfoActivity.start(this, entity.fromOpenid);
                break;
            case R.id.recommentContent:
                // refType 1 opens the URL detail screen, as in the message list.
                if (entity.refType == 1) {
                    ArticleDetailUrlActivity.startArticleDetail(this, entity.refId);
                } else {
                    ArticleDetailActivity.start(this, entity.refId);
                }
                break;
            case R.id.btn_send:
                sendReply();
                break;
        }
    }

    private void sendReply() {
        Editable editable = commentInput.getText();
        if (editable == null || "".equals(editable.toString().trim())) {
            ToastUtil.showToast(this, "请输入内容");
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast(getString(R.string.net_not_available));
            return;
        }
        Map<String, String> entities = new HashMap<String, String>();
        entities.put("openid", UserInfo.getOpenId());
        entities.put("timestamp", String.valueOf(System.currentTimeMillis()));
        Map<String, String> params = RequestParams.buildRequestParams(this, entities);
        params.put("reviewId", entity.objId);
        params.put("content", editable.toString());
        commentApi.replyComment(params, new Callback<CommentEntity>() {
            @Override
            public void success(CommentEntity result, Response response) {
                if (isFinishing()) {
                    return;
                }
                if (result != null && result.succeed()) {
                    ToastUtil.showToast(MyMessageCommentActivity.this, "回复成功");
                    commentInput.setText("");
                } else {
                    ToastUtil.showToast(MyMessageCommentActivity.this, result == null ? "回复失败" : result.msg);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isFinishing()) {
                    ToastUtil.showToast(MyMessageCommentActivity.this, "回复失败");
                }
            }
        });
    }
}
