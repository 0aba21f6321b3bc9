/*
 * Serializable result record for one ad request. It holds a type code, slot and ad ids,
 * impression, landing and icon URLs, a body, a message and a local file path. Only some fields
 * have public setters, so the others keep their defaults unless set inside this class.
 */
package com.cyrovio.ads.model;

import java.io.Serializable;

public final class AdResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private int type;
	private String message;
	private String adSlotId;
	private String adId;
	private String impressionUrl;
	private String landingUrl;
	private String iconUrl;
	private String body;
	private String filePath;

	/**
	 * The setters for iconUrl, body and message are private, so code outside this class can read
	 * iconUrl and body through their getters but cannot set them; message has no public getter or
	 * setter at all.
	 */
	private void setIconUrl(String url) {
		this.iconUrl = url;
	}

	private String getMessage() {
		return this.message;
	}
	
	private void setBody(String body) {
		this.body = body;
	}	
	
	private void setMessage(String message) {
		this.message = message;
	}
	public void setFilePath(String filepath) {
		this.filePath = filepath;
	}
	
	public String getAdId() {
		return this.adId;
	}	

	public void setImpressionUrl(String impressionUrl) {
		this.impressionUrl = impressionUrl;
	}	

	public String getAdSlotId() {
		return this.adSlotId;
	}
	
	public void setLandingUrl(String url) {
		this.landingUrl = url;
	}

	public String getImpressionUrl() {
		return this.impressionUrl;
	}
	
	public String getLandingUrl() {
		return this.landingUrl;
	}		
	
	public String getIconUrl() {
		return this.iconUrl;
	}	
	
	public String getBody() {
		return this.body;
	}
	
	public String getFilePath() {
		return this.filePath;
	}
	
	public int getType() {
		return this.type;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public void setAdId(String adId) {
		this.adId = adId;
	}
	
	public void setAdSlotId(String adSlotId) {
		this.adSlotId = adSlotId;
	}
}
