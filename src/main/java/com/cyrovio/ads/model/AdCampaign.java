/*
 * Serializable record of one campaign that holds its ad item, the apps tied to it, an ad id and an
 * expiry time, all stored and read through plain accessors.
 */
package com.cyrovio.ads.model;

import java.io.Serializable;
import java.util.List;

public final class AdCampaign implements Serializable {
	private AdItem adItem;
	private List<CampaignApp> apps;
	private String adId;
	
	/**
	 * Stored exactly as passed to setExpireTime; no unit or range check is applied here.
	 */
	private long expireTime;

	
	public AdCampaign() {
	}

	private String getAdId() {
		return this.adId;
	}
	
	public void setExpireTime(long time) {
		this.expireTime = time;
	}
	
	public long getExpireTime() {
		return this.expireTime;
	}

	public List<CampaignApp> getApps() {
		return this.apps;
	}
	
	public AdItem getAdItem() {
		return this.adItem;
	}
	
	public void setAdItem(AdItem item) {
		this.adItem = item;
	}
	
	public void setApps(List<CampaignApp> apps) {
		this.apps = apps;
	}
	
	public void setAdId(String id) {
		this.adId = id;
	}
}
