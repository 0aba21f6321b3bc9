package com.cn21.share.bean;

/**
 * A web page shared to a QQ friend: its url, description and the url of one image.
 */
public class QQShareBean extends ShareBean {

	private String url;
	private String description;
	private String imageUrl;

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

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
