/*
 * Collects score action keys as public static string fields, each holding a lowercase,
 * underscore-separated value.
 */
package com.cn21.android.news.util;

public class ScoreActionKeys {

	/**
	 * These fields are not final, so they are not compile-time constants: they cannot be used as
	 * switch case labels, and an assignment anywhere changes the value every reader sees.
	 */
	public static String cancelInfoPraise = "cancel_info_praise";
	public static String onlineAccumulate = "online_accumulate";
	public static String informationPraise = "information_praise";
	public static String reviewPraise = "review_praise";

	public static String informationRead = "information_read";

	public static String shareSocialCircle = "share_socialcircle";
	public static String signAccumulateNew = "sign_accumulate_new";

	public static String reviewBePraised = "review_be_praised";
	public static String recommendToClient = "recommend_to_client";
	public static String originalRecommendToClient = "orginal_recommend_to_client";
	public static String informationRecommendPraised = "information_recommend_praised";
	public static String informationRecommendShared = "information_recommend_shared";
	public static String recognizedAuthor = "recognized_author";
	public static String recognizedGoldPromoter = "recognized_goldpromoter";
	public static String recognizedGoldWriter = "recognized_goldwriter";
	public static String distributionArticleMoney = "distribution_article_money";

}
