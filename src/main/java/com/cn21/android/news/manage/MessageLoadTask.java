/*
 * A Runnable that reads the cached message list only when it was stored for the current openId. It
 * hands that list, with the requested page, to a callback posted through manager.handler.
 */
package com.cn21.android.news.manage;

import android.text.TextUtils;

import com.cn21.android.news.model.MessageEntity;
import com.cn21.android.news.model.MessageListEntity;
import com.cn21.android.news.util.JsonUtils;
import com.cn21.android.news.util.PrefUtils;
import com.cn21.android.news.util.UserInfo;

import java.util.List;

class MessageLoadTask implements Runnable {
	final MessageManager manager;
	int page;
	/**
	 * Stays null when either openId is empty, the two differ, or the cache does not parse; the
	 * callback then receives null.
	 */
	List<MessageEntity> messages = null;
	MessageListCallback  callback;
    public MessageLoadTask(MessageManager manager, int page, MessageListCallback callback) {
		this.manager = manager;
		this.page = page;
		this.callback = callback;
	}
    @Override
    public void run() {
    	String lastOpenId = PrefUtils.getString("KEY_MESSAGE_JSON_DATA_OPENID", null);
    	String currentOpenId = UserInfo.getOpenId();
    	if(!TextUtils.isEmpty(currentOpenId) && !TextUtils.isEmpty(lastOpenId) && lastOpenId.equals(currentOpenId)){
    		MessageListEntity cache = JsonUtils.fromJson(PrefUtils.getString("KEY_MESSAGE_JSON_DATA", ""), MessageListEntity.class);
    		if (cache != null) {
				messages =cache.msgs;
			}
    	}
    	// The callback runs on manager.handler's thread, not on the thread running this task.
    	manager.handler.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onMessagesLoaded(messages, page);
				}
			}
		});
    	
    }
}
