/*
 * Loads one article's detail for a screen, cache first, and keeps the local cache and the server
 * in step for likes, favorites, counts and follows. loadDetail shows a cached copy without
 * touching the network; only a cache miss or an explicit refresh calls requestDetail.
 * requestDetail's reply is normalized in handleContent, shown through the detail listener and
 * saved when articleType is 1. loadArticleInfo fetches lighter info, whose counts mergeInfo copies
 * into both the on-screen article from setArticle and the cached row. The detail, info, message,
 * operation and abort listeners are not called once the hosting activity is finishing, and the
 * context must be a BaseActivity because each notify and request casts it.
 */
package com.cn21.android.news.manage;

import android.content.Context;
import android.text.TextUtils;

import com.cn21.android.news.activity.BaseActivity;
import com.cn21.android.news.manage.store.StoreActionCallback;
import com.cn21.android.news.manage.store.StoreApiImpl;
import com.cn21.android.news.model.ArticleContentRes;
import com.cn21.android.news.model.ArticleDetailEntity;
import com.cn21.android.news.model.ArticleInfoEntity;
import com.cn21.android.news.model.ArticleInfoEntityRes;
import com.cn21.android.news.model.ArticleUserEntity;
import com.cn21.android.news.model.BaseEntity;
import com.cn21.android.news.model.RelatedArticlesEntity;
import com.cn21.android.news.util.JsonUtils;
import com.cn21.android.news.util.ListUtils;
import com.cn21.android.news.util.NetworkUtils;
import com.cn21.android.news.util.RequestParams;
import com.cn21.android.news.util.ScoreActionKeys;
import com.cn21.android.news.util.ThirdPartyLogin;
import com.cn21.android.news.util.ToastUtil;
import com.cn21.android.news.util.UserInfo;
import com.google.gson.reflect.TypeToken;
import com.lhbg.qlyxqta.upsk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/*
 * 已经保存的文章, 只显示保存的内容, 不去请求网络
 */

public class ArticleDetailLoader {

    /**
     * Error code passed to OperationListener.onOperationError; operateUser reports it for both
     * server-side refusals and transport failures.
     */
    public static int ERROR_CODE_DEFAULT = 1;

    public static int ERROR_CODE_NETWORK = 2;

    /**
     * The article that every request, cache lookup and score call in this loader targets; it is
     * fixed at construction.
     */
    private String articleId;
    /**
     * False after loadDetail and true after refresh. handleContent uses it to pick the path that
     * keeps the cached like state, and the load and info callbacks report it so the screen can
     * tell a refresh from a first load.
     */
    boolean refreshing = false;
    /**
     * Must be a BaseActivity: it supplies the news API and the isFinishing check that guards every
     * notify helper.
     */
    Context context;


    public ArticleDetailLoader(Context context, String articleId) {
        this.context = context;
        this.articleId = articleId;
    }

    /**
     * fromNet is false for a cached copy and true for a server reply. Nothing is delivered once
     * the activity is finishing or while no detail listener is set.
     */
    private void notifyDetail(ArticleDetailEntity detail, boolean fromNet) {
        if (!((BaseActivity)context).isFinishing() && detailListener != null) {
            detailListener.onDetailLoaded(detail, fromNet);
        }
    }

    /**
     * modifyStore sets messageListener before its request, so this reaches the listener passed to
     * the most recent modifyStore.
     */
    private void notifyMessage(String message) {
        if (!((BaseActivity)context).isFinishing() && messageListener != null) {
            messageListener.onMessage(message);
        }
    }

    /**
     * message is null when the store call failed or returned no entity.
     */
    private void notifyError(String message) {
        if (!((BaseActivity)context).isFinishing() && messageListener != null) {
            messageListener.onError(message);
        }
    }

    /**
     * Sent on a cache miss with network, right before requestDetail; refreshing is false there
     * because only loadDetail reaches this call.
     */
    final void notifyLoaded() {
        if (!((BaseActivity)context).isFinishing() && detailListener != null) {
            detailListener.onLoadSuccess(refreshing);
        }
    }

    /**
     * Reached from a transport failure or an unusable reply in requestDetail.
     */
    final void notifyLoadFailed() {
        if (!((BaseActivity)context).isFinishing() && detailListener != null) {
            detailListener.onLoadFailed(refreshing);
        }
    }

    /**
     * Calls finishListener.onAbort when loadDetail finds neither a cached copy nor a network.
     */
    final void notifyNoNetwork() {
        if (!((BaseActivity)context).isFinishing() && finishListener != null) {
            finishListener.onAbort();
        }
    }

    /**
     * Set by loadDetail or setDetailListener; the latest one replaces any earlier listener.
     */
    private ArticleDetailListener detailListener;
    private ArticleMessageListener messageListener;
    private ArticleDetailAbortListener finishListener;
    
    /**
     * Reads the cache asynchronously. A cached copy is shown as is and the network is not asked. A
     * miss with network sends onLoadSuccess(false) first and then starts requestDetail; a miss
     * without network aborts instead.
     */
    public void loadDetail(ArticleDetailListener listener) {
        refreshing = false;
        detailListener = listener;
        ArticleDetailCache.getInstance().loadArticleDetail(articleId, new ArticleDetailCallback() {

            @Override
            public void onLoaded(ArticleDetailEntity obj) {
                if (obj != null) {

                    // The cached row keeps pictures, user, related articles and other users as
                    // JSON strings, so they are turned back into objects before display, mirroring
                    // what saveDetail wrote.
                    obj = parseJsonFields(obj);
                    notifyDetail(obj, false);

                } else {
                    // no cache
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        notifyLoaded();
                        requestDetail();
                    } else {
                        notifyNoNetwork();
                    }
                }
            }
        });
    }

    /**
     * Skips the cache and always asks the server. With refreshing true, handleContent takes the
     * refreshFromCache path, so a like stored locally overrides the server value.
     */
    public void refresh() {
        refreshing = true;
        requestDetail();
    }

    /**
     * Copies the cached isLike onto the fresh server article: for example, cached 1 and server 0
     * shows 1. It then displays the article as coming from the network and saves it again when
     * articleType is 1. Without a cached row, the server value stands.
     */
    void refreshFromCache(final ArticleDetailEntity obj) {
        ArticleDetailCache.getInstance().loadArticleDetail(articleId, new ArticleDetailCallback() {

            @Override
            public void onLoaded(ArticleDetailEntity temp) {
                if (temp != null) {
                    obj.isLike = temp.isLike;
                }
                notifyDetail(obj, true);

                if (obj != null && obj.articleType == 1) {
                    saveDetail(obj);
                }
            }
        });
    }

    /**
     * Fills the object fields from their JSON counterparts in place and returns the same instance.
     */
    private ArticleDetailEntity parseJsonFields(final ArticleDetailEntity detail) {
        detail.picList = ArticleDetailEntity.jsonToPicList(detail.articlePicListJson);
        detail.user = ArticleUserEntity.jsonToUserObj(detail.articleUserJson);
        detail.relatedArticles = RelatedArticlesEntity.jsonToRelatedArticles(detail.relatedArticleListJson);
        detail.otherUsers = JsonUtils.fromJson(detail.otherUserJson, new TypeToken<ArrayList<ArticleUserEntity>>() {
        });
        return detail;
    }

    /**
     * openid and a millisecond timestamp travel with articleId; RequestParams.buildRequestParams
     * builds the final request map from them.
     */
    final void requestDetail() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("articleId", articleId);
        params.put("openid", UserInfo.getOpenId());
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        ((BaseActivity)context).getNewsApi().getArticleContent(RequestParams.buildRequestParams(context, params), new Callback<ArticleContentRes>() {

            @Override
            public void success(ArticleContentRes ret, Response response) {
                // 保存到cache，设置值到ui, refresh ui
                handleContent(ret, response);
            }

            @Override
            public void failure(RetrofitError error) {
                // A transport error only marks the load failed; nothing is read from the cache
                // here.
                notifyLoadFailed();
            }
        });
    }

    private void handleContent(final ArticleContentRes ret, Response response) {
        // A reply counts only when it is non-null, succeed() holds and it carries an article;
        // anything else is a load failure.
        if (ret != null && ret.succeed() && ret.article != null) {

            //数据校正
            if (ret.article.user != null) {
                // Puts the author at the front of otherUsers unless the first entry already has
                // the same openid. For example, [B] with author A becomes [A, B], [A, C] stays as
                // is, and an empty or null list becomes [A]. When the first entry's openid is
                // empty, the list is left unchanged.
                ArticleUserEntity firstOtherUser = null;
                if (ret.article.otherUsers == null) {
                    ret.article.otherUsers = new ArrayList<ArticleUserEntity>();
                }
                if (ret.article.otherUsers.size() >= 1) {
                    firstOtherUser = ret.article.otherUsers.get(0);
                }
                ArticleUserEntity user = ret.article.user;
                if (firstOtherUser != null) {
                    if (!TextUtils.isEmpty(firstOtherUser.openid)) {
                        if (!firstOtherUser.openid.equals(user.openid)) {
                            ret.article.otherUsers.add(0, user);
                        }
                    }
                } else {
                    ret.article.otherUsers.add(0, user);
                }
            }
            
            // 刷新时, 先取本地缓存的点赞状态, 再刷新界面并保存
            if (refreshing) {
                refreshFromCache(ret.article);
            } else {
                // 新请求数据, 显示内容
                notifyDetail(ret.article, true);
                // 只保存 articleType 为 1 的文章
                if (ret.article != null && ret.article.articleType == 1) {
                    saveDetail(ret.article);
                }
            }
        } else {
            notifyLoadFailed();
        }
    }

    /**
     * Writes the object fields back into their JSON columns before the cache save, so
     * parseJsonFields can restore them later. The picture list is always rewritten; user, related
     * articles and other users are rewritten only when present and non-empty, and otherwise each
     * JSON field keeps whatever it held.
     */
    public void saveDetail(final ArticleDetailEntity detail) {
        detail.articlePicListJson = ArticleDetailEntity.picListToJson(detail.picList);
        if (detail.user != null) {
            detail.articleUserJson = ArticleUserEntity.userToJson(detail.user);
        }
        if (detail.relatedArticles != null && !ListUtils.isEmpty(detail.relatedArticles.list)) {
            detail.relatedArticleListJson = RelatedArticlesEntity.relatedArticlesToJson(detail.relatedArticles);
        }
        // 如果other users为空,则不存入本地
        if (detail.otherUsers != null && !ListUtils.isEmpty(detail.otherUsers)) {
            detail.otherUserJson = JsonUtils.toJson(detail.otherUsers);
        }
        ArticleDetailCache.getInstance().saveArticleDetail(detail);
    }

    /**
     * openid is sent only for a logged-in user. The reply goes through handleInfo; a transport
     * failure reports onInfoFailed with the current refreshing flag, unless the activity is
     * finishing.
     */
    public void loadArticleInfo(final ArticleInfoListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("articleId", articleId);
        if (ThirdPartyLogin.isLoggedIn()) {
            params.put("openid", UserInfo.getOpenId());
        }

        ((BaseActivity)context).getNewsApi().getArticleBaseInfo(params, new Callback<ArticleInfoEntityRes>() {

            @Override
            public void success(ArticleInfoEntityRes ret, Response response) {
                handleInfo(ret, response, listener);
            }

            @Override
            public void failure(RetrofitError error) {
                if (!((BaseActivity)context).isFinishing() && listener != null) {
                    listener.onInfoFailed(refreshing);
                }
            }
        });
    }

    /**
     * Applies the same author-first rule as handleContent to otherUsers. mergeInfo runs before the
     * listener, so the displayed article's counts are current when onInfoLoaded fires; the cache
     * write happens later, in mergeInfo's own callback.
     */
    private void handleInfo(ArticleInfoEntityRes ret, Response response, ArticleInfoListener listener) {
        if (!((BaseActivity)context).isFinishing()) {
            if (ret != null && ret.succeed() && ret.article != null) {
                //数据校正
                if (ret.article.user != null) {
                    ArticleUserEntity firstOtherUser = null;
                    if (ret.article.otherUsers == null) {
                        ret.article.otherUsers = new ArrayList<ArticleUserEntity>();
                    }
                    if (ret.article.otherUsers.size() >= 1) {
                        firstOtherUser = ret.article.otherUsers.get(0);
                    }
                    ArticleUserEntity user = ret.article.user;
                    if (firstOtherUser != null) {
                        if (!TextUtils.isEmpty(firstOtherUser.openid)) {
                            if (!firstOtherUser.openid.equals(user.openid)) {
                                ret.article.otherUsers.add(0, user);
                            }
                        }
                    } else {
                        ret.article.otherUsers.add(0, user);
                    }
                }
                mergeInfo(ret.article);
                if (listener != null) {
                    listener.onInfoLoaded(ret.article);
                }
            } else {
                if (listener != null) {
                    listener.onInfoFailed(refreshing);
                }
            }
        }
    }

    /**
     * The on-screen article from setArticle gets only digNum and commentNum. The cached row also
     * takes otherUsers, weight, group, related articles and total, and is then saved again. Before
     * setArticle is called, only the cache is touched.
     */
    public void mergeInfo(final ArticleInfoEntity info) {
        if (article != null) {
            article.digNum = info.digNum;
            article.commentNum = info.commentNum;
        }

        ArticleDetailCache.getInstance().loadArticleDetail(articleId, new ArticleDetailCallback() {
            @Override
            public void onLoaded(ArticleDetailEntity obj) {
                // Only articles of type 1 are cached; the others have no row to merge into.
                if (obj == null) return;
                obj.otherUsers = info.otherUsers;
                obj.weight = info.weight;
                obj.digNum = info.digNum;
                obj.commentNum = info.commentNum;
                obj.groupId = info.groupId;
                obj.groupName = info.groupName;
                obj.relatedArticles = info.relatedArticles;
                obj.total = info.total;
                ArticleDetailCache.getInstance().saveArticleDetail(obj);
            }
        });

    }

    /**
     * Without network, only a toast appears and neither the server nor the cache changes.
     * Otherwise the score request (object type 2, this article) and the cached isLike update start
     * side by side, so the cache changes whatever the server answers.
     */
    public void toggleLike(final boolean like) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.showToast(context, context.getString(R.string.net_not_available));
            return;
        }
        String code = like ? ScoreActionKeys.informationPraise
                : ScoreActionKeys.cancelInfoPraise;
        // doScore sends nothing, and this callback never runs, while the stored validTime for this
        // user and action has not passed.
        ScoreManager.doScore(context, code, 2, articleId, new ScoreListener() {
            @Override
            public void onScoreResult(int code, int score, String msg) {
                // Code 0 shows the credit toast only for a logged-in like, code 2 stays silent,
                // and any other code toasts msg when it is non-empty.
                if (code == 0) {
                    if (ThirdPartyLogin.isLoggedIn() && like) {
                        String content = context.getResources().getString(R.string.praise);
                        ToastUtil.showToastWithCredits(context, content, score);
                    }
                } else if (code == 2) {
                    // 网络错误
                } else {
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.showToast(context, msg);
                    }
                }
            }
        });

        ArticleDetailCache.getInstance().loadArticleDetail(articleId, new ArticleDetailCallback() {

            @Override
            public void onLoaded(ArticleDetailEntity detail) {
                if (detail != null) {
                    // isLike is stored as 1 or 0; updateArticleLike writes it to the cached row,
                    // where refreshFromCache later reads it back.
                    detail.isLike = like ? 1 : 0;
                    ArticleDetailCache.getInstance().updateArticleLike(detail);
                }            
            }
        });
        
    }

    /**
     * opType goes to the server unchanged and is echoed to the listener. A rejected reply reports
     * ERROR_CODE_DEFAULT with the server msg, while a null reply or a transport failure reports it
     * with an empty message. Nothing is reported once the activity is finishing.
     */
    public void operateUser(final int opType, String targetOpenId, final OperationListener listener) {
        String openId = UserInfo.getOpenId();
        Map<String, String> params = new HashMap<String, String>();
        params.put("openid", openId);
        params.put("targetOpenid", targetOpenId);
        params.put("opType", String.valueOf(opType));
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        ((BaseActivity)context).getNewsApi().updateConcern(RequestParams.buildRequestParams(context, params), new Callback<BaseEntity>() {

            @Override
            public void success(BaseEntity res, Response response) {
                handleResult(res, response);
            }

            private void handleResult(BaseEntity res, Response response) {
                if (!((BaseActivity)context).isFinishing()) {
                    if (res != null && res.succeed()) {
                        if (listener != null) {
                            listener.onOperationSuccess(opType);
                        }
                    } else {
                        if (listener != null) {
                            if (res != null) {
                                listener.onOperationError(opType, ERROR_CODE_DEFAULT, res.msg);
                            } else {
                                listener.onOperationError(opType, ERROR_CODE_DEFAULT, "");
                            }
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!((BaseActivity)context).isFinishing()) {
                    if (listener != null) {
                        listener.onOperationError(opType, ERROR_CODE_DEFAULT, "");
                    }
                }
            }
        });
    }

    /**
     * favorite is passed to StoreApiImpl.modifyStore together with the current openid and this
     * article. A successful entity sends its msg to onMessage, a refused one sends its msg to
     * onError, and a null entity or a failure sends onError(null).
     */
    public void modifyStore(final boolean favorite, final ArticleMessageListener listener) {
        // Kept in a field because notifyMessage and notifyError read it; each call replaces the
        // previous listener.
        messageListener = listener;
        String openid = UserInfo.getOpenId();
        StoreApiImpl.getInstance().modifyStore(context, openid, articleId, favorite, new StoreActionCallback() {
            @Override
            public void onSuccess(BaseEntity entity) {
                if (entity != null) {
                    if (entity.succeed()) {
                        notifyMessage(entity.msg);
                    } else {
                        notifyError(entity.msg);
                    }
                } else {
                    notifyError(null);
                }
            }

            @Override
            public void onFailure() {
                notifyError(null);
            }
        });
    }

    public void setDetailListener(ArticleDetailListener listener) {
        this.detailListener = listener;
    }

    /**
     * The article the screen shows. Info loaded later (mergeInfo) updates its counts too, so a
     * like counts from the current number.
     */
    public void setArticle(ArticleDetailEntity article) {
        this.article = article;
    }

    /**
     * Null until setArticle is called; until then, mergeInfo skips the in-memory count update.
     */
    private ArticleDetailEntity article;
}
