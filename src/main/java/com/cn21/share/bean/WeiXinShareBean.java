package com.cn21.share.bean;

import android.graphics.Bitmap;

/**
 * A web page shared to WeChat, to a friend or to the moments: its url and description, and a
 * thumbnail (sent as PNG bytes).
 */
public class WeiXinShareBean extends ShareBean {

	private String url;
	private String description;
	private Bitmap bitmap;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
