/*
 * A process-wide singleton that hands comment changes to one CommentListener on the main thread.
 * submitComment stamps the article id and passes the same comment through an AsyncTask, so
 * onCommentAdded runs in onPostExecute. updateCommentList sorts the caller's list in place by
 * createTime on a background thread, then reports it through onCommentsChanged. The listener field
 * is read when each task finishes, so whichever listener is set at that moment receives the
 * result, and a null listener drops it.
 */
package com.cn21.android.news.manage;

import android.os.AsyncTask;

import com.cloudapm.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.cn21.android.news.model.CommentEntity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CommentManager {
    
    private static CommentManager instance;
    
    private CommentManager() {
        
    }
    
    /**
     * Created on the first call; later calls return the same instance.
     */
    public static CommentManager getInstance() {
        if (instance == null) {
            instance = new CommentManager();
        }
        return instance;
    }
    
    /**
     * Sets articleId on the given comment itself before queuing it; a null result never reaches
     * the listener.
     */
    public void submitComment(final CommentEntity comment, String articleId) {
        comment.articleId = articleId;
        AsyncTask<CommentEntity, Void, CommentEntity> task = new AsyncTask<CommentEntity, Void, CommentEntity>() {
            @Override
            protected CommentEntity doInBackground(CommentEntity... params) {
                return params[0];
            }
            
            @Override
            protected void onPostExecute(CommentEntity comm) {
                if (listener != null && comm != null) {
                    listener.onCommentAdded(comm);
                }
            }
        };
        CommentEntity[] comments = {comment};
        if (!(task instanceof AsyncTask)) {
            task.execute(comments);
        } else {
            AsyncTaskInstrumentation.execute((AsyncTask) task, comments);
        }
    }
    
    public void setListener(CommentListener listener) {
        this.listener = listener;
    }
    
    /**
     * One shared listener; setListener replaces it, and null stops delivery.
     */
    CommentListener listener;

    /**
     * The list is sorted in place, so the caller's own list is the one later passed to
     * onCommentsChanged.
     */
    public void updateCommentList(final List<CommentEntity> comments, String articleId) {

        CommentSortParams params = new CommentSortParams(this);
        params.comments = comments;
        params.articleId = articleId;
        AsyncTask<CommentSortParams, Void, CommentSortParams> task = new AsyncTask<CommentSortParams, Void, CommentSortParams>() {
            @Override
            protected CommentSortParams doInBackground(CommentSortParams... params) {
                Collections.sort(params[0].comments, new Comparator<CommentEntity>() {
                    @Override
                    public int compare(CommentEntity lhs, CommentEntity rhs) {
                        // Ascending createTime, oldest first. For example, 10 against 20 gives -1
                        // and equal times give 0. Comparing instead of subtracting keeps large
                        // long differences from overflowing an int, and Collections.sort keeps
                        // equal times in their original order.
                        return lhs.createTime < rhs.createTime ? -1 : (lhs.createTime == rhs.createTime ? 0 : 1);
                    }
                });
                return params[0];
            }
            
            @Override
            protected void onPostExecute(CommentSortParams params) {
                if (listener != null && params != null) {
                    listener.onCommentsChanged(params.comments);
                }
            }

        };
        CommentSortParams[] paramArray = {params};
        if (!(task instanceof AsyncTask)) {
            task.execute(paramArray);
        } else {
            AsyncTaskInstrumentation.execute((AsyncTask) task, paramArray);
        }
    }
    
    /**
     * A linear scan that returns true on the first comment with the given reviewId; an empty list
     * gives false.
     */
    private boolean containsReview(List<CommentEntity> comments, long reviewId) {
        for (CommentEntity comment : comments) {
            if (comment.reviewId == reviewId) {
                return true;
            }
        }
            
        return false;
    }

    
    /**
     * A binary search that treats the list as ordered by createTime descending, newest first, and
     * returns where a comment with createTime belongs. For example, with times [50, 40, 30] and
     * 35, the middle index 1 holds 40 > 35 so begin becomes 2; index 2 holds 30 < 35 so end
     * becomes 1 and index 2, and 2 is returned. An equal time returns that element's index.
     */
    final int findInsertIndex(List<CommentEntity> comments, long createTime) {
        int index = -1;
        int begin = 0;
        int end = comments.size() - 1;
        while (begin <= end) {
            index = (begin + end) / 2;
            long now = comments.get(index).createTime;
            if (now > createTime) {
                begin = index + 1;
                index = begin;
                continue;
            }
            
            if (now < createTime) {
                end = index - 1;
                index = end + 1;
                continue;
            }
            
            break;
        }
        
        // Applies only when the search ran out. It clamps the index into 0..size, so an empty
        // list's starting -1 becomes 0.
        if (begin > end) {
            index = Math.max(0, Math.min(comments.size(), index));
        }
        
        return index;
    }

}
