/*
 * Tracks which articles the user has opened, as MarkRead rows keyed by article id. markRead adds a
 * row on BackgroundExecutor when none exists. Three fill methods, one per item type, copy hasRead
 * from the first matching row onto each item and return the same list, changed in place. The fill
 * methods query the database on the calling thread, once per item, so the tasks call them from
 * worker threads.
 */
package com.cn21.android.news.manage;

import com.cn21.android.news.database.DBAccessor;
import com.cn21.android.news.model.ArticleItem;
import com.cn21.android.news.model.GroupArticleItem;
import com.cn21.android.news.model.HottestArticleEntity;
import com.cn21.android.news.model.MarkRead;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReadStatusManager extends MainThreadHolder {
    private static volatile ReadStatusManager instance;
    public static ReadStatusManager getInstance(){
        if(instance == null){
            synchronized (ReadStatusManager.class){
                if(instance == null){
                    instance = new ReadStatusManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null list returns null. An item with no matching row keeps the hasRead value it already
     * had.
     */
    public List<ArticleItem> fillReadStatus(List<ArticleItem> list){
        if(list == null){
            return null;
        }
        for(ArticleItem item: list){
            Map<String, Object> qField = new HashMap<String, Object>();
            qField.put("articleId", item.id);
            List<MarkRead> reads = DBAccessor.queryByFields(MarkRead.class, qField);
            if(reads != null && reads.size() > 0){
                item.hasRead = reads.get(0).hasRead;
            }
        }
        return list;
    }

    /**
     * Returns at once; the lookup and insert run later on a background thread.
     */
    public void markRead(final String articleId){
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> fields = new HashMap<String, Object>();
                fields.put("articleId", articleId);
                List<MarkRead> list =  DBAccessor.queryByFields(MarkRead.class, fields);
                // Inserts only when no row exists yet, so repeated calls for one article leave a
                // single row.
                if(list == null || list.size() == 0){
                    MarkRead markRead = new MarkRead();
                    markRead.articleId = articleId;
                    DBAccessor.insert(markRead);
                }
            }
        });
    }

    /**
     * Same lookup as fillReadStatus, for group article items.
     */
    public List<GroupArticleItem> fillGroupReadStatus(List<GroupArticleItem> list){
        if(list == null){
            return null;
        }
        for(GroupArticleItem item: list){
            Map<String, Object> qField = new HashMap<String, Object>();
            qField.put("articleId", item.id);
            List<MarkRead> reads = DBAccessor.queryByFields(MarkRead.class, qField);
            if(reads != null && reads.size() > 0){
                item.hasRead = reads.get(0).hasRead;
            }
        }
        return list;
    }

    /**
     * Same lookup as fillReadStatus, for hottest-article entries.
     */
    public List<HottestArticleEntity> fillHottestReadStatus(List<HottestArticleEntity> list){
        if(list == null){
            return null;
        }
        for(HottestArticleEntity item: list){
            Map<String, Object> qField = new HashMap<String, Object>();
            qField.put("articleId", item.id);
            List<MarkRead> reads = DBAccessor.queryByFields(MarkRead.class, qField);
            if(reads != null && reads.size() > 0){
                item.hasRead = reads.get(0).hasRead;
            }
        }
        return list;
    }
}
