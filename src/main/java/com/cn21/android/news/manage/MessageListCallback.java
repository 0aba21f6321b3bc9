/*
 * Receives the loaded messages, with the position given to loadMessages.
 */
package com.cn21.android.news.manage;

import com.cn21.android.news.model.MessageEntity;

import java.util.List;

public interface MessageListCallback {
    public void onMessagesLoaded(List<MessageEntity> messageList, int position);
}
