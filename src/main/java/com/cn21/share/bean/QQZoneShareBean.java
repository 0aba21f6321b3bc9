package com.cn21.share.bean;

import java.util.ArrayList;

/**
 * A web page shared to QZone: its url, description and the urls of its images.
 */
public class QQZoneShareBean extends ShareBean {

	private String url;
	private String description;
	private ArrayList<String> imageUrls;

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

	public ArrayList<String> getImageUrls() {
		return imageUrls;
	}

	public void setImageUrls(ArrayList<String> imageUrls) {
		this.imageUrls = imageUrls;
	}
}
