/*
 * Holds one page of messages with paging counts and the number of unread messages.
 */
package com.cn21.android.news.model;

import java.util.List;

public class MessageListEntity extends BaseEntity {
	public List<MessageEntity> msgs;
	public int  pageSize;
    public int pageNum;
    public int pageCount;
    public int unreadCount;
}
