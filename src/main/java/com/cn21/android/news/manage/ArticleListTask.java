/*
 * Reads the main article list from JSON stored in preferences on a worker thread and fills each
 * item's read flag. It then removes the articles whose ids appear in the MarkNoInterested table
 * and posts the result with its position to the callback on the owner's main-thread handler.
 * result stays null when no JSON is stored or parsing yields nothing. Because exceptions are
 * caught, the callback is posted in every case.
 */
package com.cn21.android.news.manage;

import com.cn21.android.news.database.DBAccessor;
import com.cn21.android.news.model.ArticleItem;
import com.cn21.android.news.model.ArticleListRes;
import com.cn21.android.news.model.MarkNoInterested;
import com.cn21.android.news.util.JsonUtils;
import com.cn21.android.news.util.PrefUtils;

import java.util.ArrayList;
import java.util.List;

class ArticleListTask implements Runnable{
    int position;
    final ArticleListManager owner;
    ArticleListCallback listener;
    /**
     * Written on the worker thread and read by the posted runnable after run() has finished
     * filling it.
     */
    ArticleListRes result;

    public ArticleListTask(ArticleListManager manager, int position, ArticleListCallback listener){
        owner = manager;
        result = null;
        this.position = position;
        this.listener = listener;
    }
    @Override
    public void run() {
        try {
            String json = PrefUtils.getString("KEY_MAIN_JSON_DATA", null);
            if (json != null) {
                result = JsonUtils.fromJson(json, ArticleListRes.class);
                // Read flags and filtering apply only to a non-empty parsed list; an empty list
                // passes through unchanged.
                if(result != null && result.list != null && result.list.size() > 0){
                    result.list = ReadStatusManager.getInstance().fillReadStatus(result.list);
                    // Drop articles the user marked as not interesting
                    List<MarkNoInterested> list = DBAccessor.queryAll(MarkNoInterested.class);
                    if(list != null && list.size() > 0){
                        List<String> articleIds = new ArrayList<String>();
                        for(MarkNoInterested item : list){
                            articleIds.add(item.articleId);
                        }
                        // Matches are gathered first and removed afterwards in one removeAll.
                        // Removing inside the index loop would shift the list and skip the item
                        // right after each removed one.
                        List<ArticleItem> indexArr = new ArrayList<ArticleItem>();
                        for(int i = 0; i < result.list.size(); ++i){
                            // contains scans the id list, so cost grows with the number of marks
                            // times the number of articles.
                            if(articleIds.contains(result.list.get(i).id)){
                                indexArr.add(result.list.get(i));
                            }
                        }
                        if(indexArr.size() > 0){
                            result.list.removeAll(indexArr);
                        }
                    }
                }
            }
        } catch (Exception e){
            // The callback still runs with whatever result holds at this point, which may be a
            // list that was parsed but only partly filtered.
            e.printStackTrace();
        }

        // Posting moves delivery to the main thread; listener and position are read when the
        // runnable runs.
        owner.handler.post(new Runnable() {
            @Override
            public void run() {
                if(listener != null){
                    listener.onArticleListLoaded(result, position);
                }
            }
        });
    }
}
