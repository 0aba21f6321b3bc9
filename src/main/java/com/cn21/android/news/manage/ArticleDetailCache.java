/*
 * Keeps article detail records in the local database through DBAccessor, keyed by the article_id
 * field. Each public method queues its work on BackgroundExecutor and returns at once, and the
 * work finishes on a pool thread. loadArticleDetail then hands its result back on the main thread
 * through mainHandler. saveArticleDetail and updateArticleLike both look up the stored row first,
 * then choose between update2 and insert, and they differ in which object they write.
 */
package com.cn21.android.news.manage;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cn21.android.news.database.DBAccessor;
import com.cn21.android.news.model.ArticleDetailEntity;
import com.cn21.android.news.util.AppLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleDetailCache {
	/**
	 * Bound to the main looper so that callbacks posted from pool threads run on the UI thread.
	 */
	Handler mainHandler = new Handler(Looper.getMainLooper());
	private static ArticleDetailCache sInstance;

    /**
     * Creates the shared instance lazily on the first call.
     */
    public static ArticleDetailCache getInstance(){
        if(sInstance==null){
            synchronized(ArticleDetailCache.class){
              sInstance = new ArticleDetailCache();
            }
        }
        return sInstance;
    }
	public synchronized void saveArticleDetail(final ArticleDetailEntity entity) {
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> paramMap = new HashMap<String, Object>();
				paramMap.put("article_id", entity.id);
				List<ArticleDetailEntity> articles = DBAccessor.queryByFields(
						ArticleDetailEntity.class, paramMap);
				// A stored like is kept: if the stored row holds 1, the incoming entity is given 1
				// before the whole entity overwrites the row. Example: stored isLike 1 with
				// incoming 0 writes 1, and stored 0 with incoming 1 writes 1.
				if (articles != null && articles.size() > 0) {
					ArticleDetailEntity e = articles.get(0);
                    AppLog.info("insertOrUpdateArticleContent",e.isLike+"");
					if (e.isLike==1) {
						entity.isLike = e.isLike;
					}
					DBAccessor.update2(entity);
				} else {
                    AppLog.info("insertOrUpdateArticleContent","error");
					DBAccessor.insert(entity);
				}
			}
		});
	}
	public synchronized void loadArticleDetail(final String articleId, final ArticleDetailCallback callback) {
		// A null or empty id answers null at once on the calling thread, without touching the
		// database.
		if(TextUtils.isEmpty(articleId)) {
			if(callback!=null) callback.onLoaded(null);
			return;
		}
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> paramMap = new HashMap<String, Object>();
				paramMap.put("article_id", articleId);
				final List<ArticleDetailEntity> articles = DBAccessor
						.queryByFields(ArticleDetailEntity.class, paramMap);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// Only the first matching row is used, and no match gives null.
						if (articles != null && articles.size() > 0) {
							callback.onLoaded(articles.get(0));
						} else {
							callback.onLoaded(null);
						}
					}
				});
			}
		});
	}
	
	public synchronized void updateArticleLike(final ArticleDetailEntity entity) {
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> paramMap = new HashMap<String, Object>();
				paramMap.put("article_id", entity.id);
				List<ArticleDetailEntity> articles = DBAccessor.queryByFields(
						ArticleDetailEntity.class, paramMap);
				// Unlike saveArticleDetail, only the like flag is copied onto the stored row, so
				// its other fields stay as they were. With no stored row, the whole incoming
				// entity is inserted.
				if (articles != null && articles.size() > 0) {
					ArticleDetailEntity e = articles.get(0);
                    AppLog.info("insertOrUpdateArticleContent",e.isLike+"");
					e.isLike = entity.isLike;
					DBAccessor.update2(e);
				} else {
                    AppLog.info("insertOrUpdateArticleContent","error");
					DBAccessor.insert(entity);
				}
			}
		});
	}
}
