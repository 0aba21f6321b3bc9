package com.cn21.share.bean;

/**
 * The TianYi account to log out: its openId.
 */
public class TianYiShareBean extends ShareBean {

	private String openId;

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}
}
