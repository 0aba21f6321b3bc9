package com.cn21.android.news.manage;

//code  0 表示请求是正常回复
//      1 服务器返回了错误
//      2 网络有故障(retrofitError)

public interface ScoreListener {
	/**
	 * score is non-zero only with code 0, and msg may be empty.
	 */
	void onScoreResult(int code, int score, String msg);
}
