package com.cn21.android.news.api;

import com.cn21.android.news.model.ArticleAuthorEntity;
import com.cn21.android.news.model.ArticleContentRes;
import com.cn21.android.news.model.ArticleInfoEntityRes;
import com.cn21.android.news.model.ArticleListRes;
import com.cn21.android.news.model.BankInfoEntity;
import com.cn21.android.news.model.BaseEntity;
import com.cn21.android.news.model.CheckStatusEntity;
import com.cn21.android.news.model.CommentEntity;
import com.cn21.android.news.model.CommentListRes;
import com.cn21.android.news.model.CreditEntity;
import com.cn21.android.news.model.DiscoverRes;
import com.cn21.android.news.model.FriendsInfoListEntity;
import com.cn21.android.news.model.GroupArticleListEntity;
import com.cn21.android.news.model.GroupListEntity;
import com.cn21.android.news.model.HottestArticleListRes;
import com.cn21.android.news.model.IDCardInfoEntity;
import com.cn21.android.news.model.IDCardInfoV2Entity;
import com.cn21.android.news.model.InitTagsRes;
import com.cn21.android.news.model.ListIncomePvEntity;
import com.cn21.android.news.model.MessageListEntity;
import com.cn21.android.news.model.PastSpecialListEntity;
import com.cn21.android.news.model.ProfitEntity;
import com.cn21.android.news.model.PublishTypeEntity;
import com.cn21.android.news.model.RecommendInfoListEntity;
import com.cn21.android.news.model.ResUserTask;
import com.cn21.android.news.model.SaveAccountEntity;
import com.cn21.android.news.model.SpecialSubjectEntity;
import com.cn21.android.news.model.StoreArticleListEntity;
import com.cn21.android.news.model.ToCashAccountEntity;
import com.cn21.android.news.model.ToCashRecordEntity;
import com.cn21.android.news.model.UrlInfoEntity;
import com.cn21.android.news.model.UserInfoEntity;
import com.cn21.android.news.model.UserRegisterEntity;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.QueryMap;

public interface NewsApi {

	/**
	 * 阅读页评论点赞
	 *
	 * @param params
	 *            参数
	 * @param cb
	 *            回调
	 */
	@GET("/api/comment/vote.do")
	void voteComment(@QueryMap Map<String, String> params, Callback<BaseEntity> cb);

	/**
	 * 评论举报
	 *
	 * @param params 参数
	 * @param cb     回调
	 */
	@GET("/api/userCenter/complain.do")
	void complain(@QueryMap Map<String, String> params, Callback<BaseEntity> cb);

	/**
	 * 阅读页添加评论
	 *
	 * @param params
	 *            参数
	 * @param cb
	 *            回调
	 */
	@FormUrlEncoded
	@POST("/api/comment/add.do")
	void addComment(@FieldMap Map<String, String> params, Callback<CommentEntity> cb);

	/**
	 * 阅读页评论回复
	 *
	 * @param params
	 *            参数
	 * @param cb
	 *            回调
	 */
	@FormUrlEncoded
	@POST("/api/comment/reply.do")
	void replyComment(@FieldMap Map<String, String> params, Callback<CommentEntity> cb);

	/**
	 * 获取评论列表
	 *
	 * @param params
	 *            参数
	 * @param cb
	 *            回调
	 */
	@GET("/api/comment/list.do")
	void getCommentList(@QueryMap Map<String, String> params, Callback<CommentListRes> cb);

	/**
	 * 提交反馈
	 *
	 * @param params
	 *            参数
	 * @param cb
	 *            回调
	 */
	@GET("/feedback/addFeedback.do")
	void addFeedback(@QueryMap Map<String, String> params, Callback<String> cb);


	/**
	 * 用户相关
	 */
	// 用户注册
	/**
	 * 注册
	 *
	 * @param params
	 *            参数
	 * @param cb
	 *            回调
	 */
	@FormUrlEncoded
	@POST("/api/userCenter/register.do")
	void register(@FieldMap Map<String, String> params, Callback<UserRegisterEntity> cb);

	/**
	 * 记录日志
	 *
	 * @param params
	 *            参数
	 * @param cb
	 *            回调
	 */
	@FormUrlEncoded
	@POST("/api/analysis/log.do")
	void logAnalysis(@FieldMap Map<String, String> params, Callback<BaseEntity> cb);

	/**
	 * 获取用户信息
	 *
	 * @param params
	 *            参数
	 * @param cb
	 *            回调
	 */
	@GET("/api/userCenter/getUser.do")
	void getUser(@QueryMap Map<String, String> params, Callback<UserRegisterEntity> cb);

	/**
	 * 获取用户列表
	 *
	 * @param params
	 *            参数
	 * @param cb
	 *            回调
	 */
	@GET("/api/userCenter/getUserList.do")
	void getUserList(@QueryMap Map<String, String> params, Callback<FriendsInfoListEntity> cb);

	/**
	 * 更新关注或非关注用户
	 *
	 * @param params
	 *            参数
	 * @param cb
	 *            回调
	 */
	@FormUrlEncoded
	@POST("/api/userCenter/updateConcern.do")
	void updateConcern(@FieldMap Map<String, String> params, Callback<BaseEntity> cb);

	/**
	 * 查询用户状态
	 *
	 * @param params
	 *            参数
	 * @param cb
	 *            回调
	 */
	@GET("/api/userCenter/checkStatus.do")
	void checkStatus(@QueryMap Map<String, String> params, Callback<CheckStatusEntity> cb);

	/**
	 * 积分模块相关
	 */
	/**
	 * 获取积分
	 *
	 * @param params
	 *            参数
	 * @param cb
	 *            回调
	 */
	@GET("/api/score/getScore.do")
	void getScore(@QueryMap Map<String, String> params, Callback<CreditEntity> cb);

	/**
	 * 提交积分
	 *
	 * @param params
	 *            参数
	 * @param cb
	 *            回调
	 */
	@GET("/api/score/submitScore.do")
	void submitScore(@QueryMap Map<String, String> params, Callback<ResUserTask> cb);

	/**
	 * 文章模块相关
	 */
	/**
	 * 获取最热文章列表
	 *
	 * @param params
	 *            参数
	 * @param cb
	 *            回调
	 */
	@GET("/api/publish/hottestArticleList.do")
	void getHottestArticleList(@QueryMap Map<String, String> params, Callback<HottestArticleListRes> cb);

	@GET("/api/publish/getMyArticleList.do")
	void getMyArticleList(@QueryMap Map<String, String> params, Callback<RecommendInfoListEntity> cb);

	@GET("/api/v4/publish/getArticleContent.do")
	void getArticleContent(@QueryMap Map<String, String> params, Callback<ArticleContentRes> cb);

	/**
	 * 首页刷新
	 *
	 * @param params
	 *            参数
	 * @param cb
	 *            回调
	 */
	@GET("/api/v3/publish/indexArticleList.do")
	void getIndexArticleList(@QueryMap Map<String, String> params, Callback<ArticleListRes> cb);

	/**
	 * 发现界面
	 *
	 * @param params
	 *            参数
	 * @param cb
	 *            回调
	 */
	@GET("/api/v3/publish/discovery.do")
	void getDiscovery(@QueryMap Map<String, String> params, Callback<DiscoverRes> cb);

	/**
	 * 用户文章列表
	 * 
	 * @param params
	 *            参数
	 * @param cb
	 *            回调
	 */
	@GET("/api/publish/getUserArticleList.do")
	void getUserArticleList(@QueryMap Map<String, String> params, Callback<UserInfoEntity> cb);

	/**
	 * 创建文章
	 * 
	 * @param params
	 *            参数
	 * @param cb
	 *            回调
	 */
	@FormUrlEncoded
	@POST("/api/v3/publish/saveArticle.do")
	void saveArticle(@FieldMap Map<String, String> params, Callback<BaseEntity> cb);

	@GET("/api/publish/search.do")
	void search(@QueryMap Map<String, String> params, Callback<ArticleListRes> cb);

	/**
	 * 过去专题
	 * 
	 * @param params
	 *            参数
	 * @param cb
	 *            回调
	 */
	@GET("/api/v2/publish/specialList.do")
	void getSpecialList(@QueryMap Map<String, String> params, Callback<PastSpecialListEntity> cb);

	/**
	 * 小组文章列表
	 * 
	 * @param params
	 *            参数
	 * @param cb
	 *            回调
	 */
	@GET("/api/v2/publish/groupArticleList.do")
	void getGroupArticleList(@QueryMap Map<String, String> params, Callback<GroupArticleListEntity> cb);

	@GET("/api/userCenter/initTags.do")
	void initTags(@QueryMap Map<String, String> params, Callback<InitTagsRes> cb);

	/**
	 * 搬运
	 * 
	 * @param params
	 *            参数
	 * @param cb
	 *            回调
	 */
	@GET("/api/publish/fetchByUrl.do")
	void fetchByUrl(@QueryMap Map<String, String> params,
			Callback<UrlInfoEntity> cb);

	/**
	 * 获取文章基本信息
	 * 
	 * @param params
	 * @param callback
	 */
	@GET("/api/v4/publish/getArticleBaseInfo.do")
	void getArticleBaseInfo(@QueryMap Map<String, String> params, Callback<ArticleInfoEntityRes> callback);

	/**
	 * 发表投稿，获取小组列表
	 * 
	 * @param params
	 * @param callback
	 */
	@GET("/api/v2/publish/groupList.do")
	void getPublishGroupList(@QueryMap Map<String, String> params, Callback<PublishTypeEntity> callback);

	/**
	 * 获取专题信息
	 * 
	 * @param params
	 * @param callback
	 */
	@GET("/api/v2/publish/specialInfo.do")
	void getSpecialInfo(@QueryMap Map<String, String> params, Callback<SpecialSubjectEntity> callback);

	/**
	 * 删除文章
	 * 
	 * @param params 参数
	 * @param cb     回调
	 */
	@FormUrlEncoded
	@POST("/api/v2/publish/deleteMyArticle.do")
	void deleteMyArticle(@FieldMap Map<String, String> params, Callback<BaseEntity> cb);

	/**
	 * 更新用户小组
	 * 
	 * @param params 参数
	 * @param cb     回调
	 */
	@GET("/api/userCenter/updateGroups.do")
	void updateGroups(@QueryMap Map<String, String> params, Callback<BaseEntity> cb);

	/**
	 * 更新单个小组
	 * 
	 * @param params 参数
	 * @param cb     回调
	 */
    @GET("/api/userCenter/updateSingleGroup.do")
    void updateSingleGroup(@QueryMap Map<String, String> params, Callback<BaseEntity> cb);

	/**
	 * 获取小组列表
	 *
	 * @param params 参数
	 * @param cb     回调
	 */
	@GET("/api/userCenter/getGroupList.do")
	void getGroupList(@QueryMap Map<String, String> params, Callback<GroupListEntity> cb);

	/**
	 * 提交openid
	 *
	 * @param params 参数
	 * @param cb     回调
	 */
	@GET("/api/message/submitOpenid.do")
	void submitOpenid(@QueryMap Map<String, String> params, Callback<BaseEntity> cb);

	/**
	 * 获取消息列表
	 *
	 * @param params
	 *            参数
	 * @param cb
	 *            回调
	 */
	@GET("/api/userCenter/getMessageList.do")
	void getMessageList(@QueryMap Map<String, String> params, Callback<MessageListEntity> cb);

	/**
	 * 更新消息
	 * 
	 * @param params 参数
	 * @param cb     回调
	 */
	@GET("/api/userCenter/updateMsg.do")
	void updateMessage(@QueryMap Map<String, String> params, Callback<BaseEntity> cb);

	/**
	 * 提现相关
	 * 获取银行卡信息
	 */
	@GET("/api/payment/bankCardInfo.do")
	void getBankCardInfo(@QueryMap Map<String, String> params, Callback<BankInfoEntity> cb);

	/**
	 * 申请提现
	 * @param params
	 * @param cb
	 */
	@GET("/api/payment/withdrawV2.do")
	void withdrawV2(@QueryMap Map<String, String> params, Callback<BaseEntity> cb);

	/**
	 * 提现记录
	 *
	 * @param params 参数
	 * @param cb     回调
	 */
	@GET("/api/payment/listwdorder.do")
	void listWithdrawOrder(@QueryMap Map<String, String> params, Callback<ToCashRecordEntity> cb);

	/**
	 * 发送验证码
	 *
	 * @param params 参数
	 * @param cb     回调
	 */
	@GET("/api/userCenter/sendVerifyCode.do")
	void sendVerifyCode(@QueryMap Map<String, String> params, Callback<BaseEntity> cb);

	/**
	 * 更新手机号
	 *
	 * @param params 参数
	 * @param cb     回调
	 */
	@GET("/api/userCenter/updatePhone.do")
	void updatePhone(@QueryMap Map<String, String> params, Callback<BaseEntity> cb);

	/**
	 * 身份证信息查询
	 *
	 * @param params 参数
	 * @param cb     回调
	 */
	@GET("/api/userCenter/getIdentityInfo.do")
	void getIdentityInfo(@QueryMap Map<String, String> params, Callback<IDCardInfoEntity> cb);

	/**
	 * 设置身份证信息
	 *
	 * @param params 参数
	 * @param cb     回调
	 */
	@GET("/api/userCenter/setIdentityInfo.do")
	void setIdentityInfo(@QueryMap Map<String, String> params, Callback<BaseEntity> cb);

	/**
	 * 设置身份证信息 V2
	 * @param params
	 * @param cb
     */
	@GET("/api/userCenter/setIdentityInfoV2.do")
	void setIdentityInfoV2(@QueryMap Map<String, String> params, Callback<IDCardInfoV2Entity> cb);

	/**
	 * 查询收益账户
	 *
	 * @param params
	 * @param cb
     */
	@GET("/api/payment/incomeaccount.do")
	void getIncomeAccount(@QueryMap Map<String, String> params, Callback<ProfitEntity> cb);

	/**
	 * 列出文章的PV收益
	 *
	 * @param params
	 * @param cb
     */
	@GET("/api/payment/listincomepv.do")
	void listIncomePv(@QueryMap Map<String, String> params, Callback<ListIncomePvEntity> cb);

	/**
	 * 显示提现账户列表
	 *
	 * @param params
	 * @param cb
     */
	@GET("/api/payment/listwdaccount.do")
	void listWithdrawAccount(@QueryMap Map<String, String> params, Callback<ToCashAccountEntity> cb);

	/**
	 * 保存用户提现账户
	 * @param params
	 * @param cb
     */
	@GET("/api/payment/savewdaccount.do")
	void saveWithdrawAccount(@QueryMap Map<String, String> params, Callback<SaveAccountEntity> cb);


	/**
	 * 获取文章推荐人列表
	 *
	 * @param params
	 * @param cb
     */
	@GET("/api/v3/publish/getArticleRecommenders.do")
	void getArticleRecommenders(@QueryMap Map<String, String> params, Callback<ArticleAuthorEntity> cb);

	@GET("/api/v3/publish/storeArticle.do")
	void storeArticle(@QueryMap Map<String, String> params, Callback<BaseEntity> cb);

	@GET("/api/v3/publish/cancelStoreArticle.do")
	void cancelStoreArticle(@QueryMap Map<String, String> params, Callback<BaseEntity> cb);

	/**
	 * 获取我的收藏文章
	 * @param params
	 * @param cb
     */
	@GET("/api/v3/publish/myStoreArticleList.do")
	void getMyStoreArticleList(@QueryMap Map<String, String> params, Callback<StoreArticleListEntity> cb);
}
