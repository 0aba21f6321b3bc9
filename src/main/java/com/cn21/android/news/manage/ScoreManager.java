/*
 * Reports user actions to the score server and relays the credit result through a ScoreListener.
 * An action runs only for a logged-in user or for one of four actions allowed without login, and
 * only once the time stored under the key openid_actionCode has passed. A reply with finishStatus
 * 1 stores its validTime there, so repeats before that time send nothing and never call the
 * listener. A successful reply also refreshes the user's total credit, rank and needed credit, and
 * setKeyFlag and getKeyFlag keep separate boolean flags under a key_ prefix.
 */
package com.cn21.android.news.manage;

import android.content.Context;

import com.cn21.android.news.api.NewsApi;
import com.cn21.android.news.api.ServiceFactory;
import com.cn21.android.news.model.ResUserTask;
import com.cn21.android.news.util.AppLog;
import com.cn21.android.news.util.PrefUtils;
import com.cn21.android.news.util.RequestParams;
import com.cn21.android.news.util.ScoreActionKeys;
import com.cn21.android.news.util.ThirdPartyLogin;
import com.cn21.android.news.util.UserInfo;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ScoreManager {
    static String TAG = ScoreManager.class.getSimpleName();

    
    /**
     * listener must be non-null, since every reply path calls it directly. objType and objId are
     * sent as objectType and objectId only when objId is non-null.
     */
    public static void doScore(final Context context, final String actionCode,
            int objType, String objId, final ScoreListener listener) {
        final String openid = UserInfo.getOpenId();
        // A per-user, per-action key: openid abc with code read gives abc_read. It holds the time
        // before which the action is not sent again.
        final String key = openid + "_" + actionCode;
        if (ThirdPartyLogin.isLoggedIn()
                || actionCode.equals(ScoreActionKeys.informationPraise)
                || actionCode.equals(ScoreActionKeys.reviewPraise)
                || actionCode.equals(ScoreActionKeys.informationRead)
                || actionCode.equals(ScoreActionKeys.cancelInfoPraise)) {
            // The stored time is 0 when nothing was ever saved, so the first attempt always passes
            // the time check.
            long time = PrefUtils.getLong(key, 0);

            if (System.currentTimeMillis() > time) {
                AppLog.debug(TAG, "doScore  >  actionCode : " + actionCode);
                Map<String, String> params = new HashMap<String, String>();
                params.put("timestamp", "" + System.currentTimeMillis());
                params.put("code", actionCode);
                params.put("openid", openid);
                if (objId != null) {
                    params.put("objectType", objType + "");
                    params.put("objectId", objId);
                }
                NewsApi newsApi = ServiceFactory.createService(context,
                        NewsApi.class);
                params = RequestParams.buildRequestParams(context, params);
                newsApi.submitScore(params, new Callback<ResUserTask>() {

                    @Override
                    public void success(ResUserTask res, Response response) {
                        handleResult(res, response);
                    }

                    private void handleResult(ResUserTask res, Response response) {
                        // distributionArticleMoney always reports 0 with score 0. Other successes
                        // report 1 when currentCredit is 0, and 0 with currentCredit otherwise.
                        // ret 30001 reports 1 with no message, other refusals report 1 with the
                        // server msg, and a null reply reports 1.
                        if (res != null) {
                            if (res.succeed()) {
                                //保存当前用户的积分信息
                                UserInfo.setTotalCredit(res.totalCredit);
                                UserInfo.setCreditRank(res.creditRank);
                                UserInfo.setNeedCredit(res.needCredit);
                                if (ScoreActionKeys.distributionArticleMoney.equals(actionCode)) {
                                    listener.onScoreResult(0, 0, "");
                                } else if (res.currentCredit == 0) {
                                    listener.onScoreResult(1, 0, "");
                                } else {
                                    listener.onScoreResult(0, res.currentCredit, "");
                                    // Only a completed task records validTime, and only on the
                                    // branch where credit was earned.
                                    if (res.finishStatus == 1) {
                                        PrefUtils.setLong(key, res.validTime);
                                    }
                                }
                            } else if (res.ret == 30001) {
                                listener.onScoreResult(1, 0, "");
                            } else {
                                listener.onScoreResult(1, 0, res.msg);
                            }
                        } else {
                            listener.onScoreResult(1, 0, "");
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        AppLog.debug(TAG, " retrofitError : " + error.getMessage());
                        // Transport errors report code 2 with a fixed message, which toggleLike
                        // ignores.
                        listener.onScoreResult(2, 0, "网络错误");
                    }
                });

            }
        }
    }

    /**
     * A variant without an object: objType 0 and a null objId, so neither objectType nor objectId
     * is sent.
     */
    public static void doScore(final Context context, final String actionCode,
            final ScoreListener listener) {
        doScore(context, actionCode, 0, null, listener);
    }


    
    /**
     * Stores the flag under key_ plus key, so a key of x becomes key_x.
     */
    public static void setKeyFlag(String key, boolean flag) {        
        key = "key_" + key;
        PrefUtils.setBoolean(key, flag);        
    }
    
    /**
     * Reads the same prefixed key and returns false when it was never set.
     */
    public static boolean getKeyFlag(String key) {
        key = "key_" + key;
        return PrefUtils.getBoolean(key, false);        
    } 

}
