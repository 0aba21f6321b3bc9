package com.cn21.android.news.manage;

/**
 * Callbacks for one deletion, keyed by the list position given to deleteArticle. None of them
 * fires when the device is offline.
 */
public interface RecommendDeleteListener {

    /**
     * Called when the server confirmed the deletion.
     *
     * @param position
     */
    public void onDeleteStart(int position);

    /**
     * callback delete failed
     *
     * @param type
     * @param errMsg
     */
    public void onDeleteFailed(int position, int type, String errMsg);

    /**
     * Called before the delete request is sent.
     *
     * @param position
     */
    public void onDeleteSuccess(int position);
}
