/*
 * Represents a serializable message item whose fields describe the sender, the target object and a
 * reference; getItemViewType maps messageType to a layout.
 */
package com.cn21.android.news.model;

import java.io.Serializable;

public class MessageEntity extends BaseItemEntity implements Serializable {
	public String openId;
	public int messageType;
	public String iconUrl;
	public String nickName;
	public String objId;
	public String objContent;
	public String refId;
	public String refContent;
	public String createTime;
	public int status;
    public int isVip;
	public String fromOpenid;
    public int refType;
    public int id;

	@Override
	public int getItemViewType() {
		// view type follows the message type
		if(messageType == 1){
			// For example, messageType 1 gives 7, 2 gives 8, 3 gives 9 and 4 gives 10; any other
			// value, including 0, gives 0.
			return 7;
		}else if(messageType == 2){
			return 8;
		}else if(messageType == 3){
			return 9;
		}else if(messageType == 4){
			return 10;
		}else{
			return 0;
		}
	}
}
