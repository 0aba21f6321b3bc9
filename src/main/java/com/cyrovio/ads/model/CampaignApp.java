/*
 * Serializable description of an app promoted by a campaign. It holds an id, name, bundle, secret,
 * version, platform, target URL, an installed flag and a permission list. Each field is stored and
 * returned as given.
 */
package com.cyrovio.ads.model;

import java.io.Serializable;

public final class CampaignApp implements Serializable {
	private String appId;

	private String name;

	private String bundle;

	private String appSecret;

	private String version;

	private String platform;
	
	private String targetUrl;

	/**
	 * Starts false; markInstalled stores the value passed in, so the flag can be cleared again.
	 */
	private boolean installed;

	/**
	 * Kept and returned by reference without a copy, so edits to the returned array change this
	 * object.
	 */
	private String[] permissions;

	
	public CampaignApp() {
	}

	public void setAppId(String id) {
		this.appId = id;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public void setAppSecret(String secret) {
		this.appSecret = secret;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}
	
	public String getTargetUrl() {
		return this.targetUrl;
	}
	
	public void setBundle(String bundle) {
		this.bundle = bundle;
	}
	
	public void setVersion(String version) {
		this.version = version;
	}
	
	public String getName() {
		return this.name;
	}
	
	public String getPlatform() {
		return this.platform;
	}
	
	public String getBundle() {
		return this.bundle;
	}
	
	public String getVersion() {
		return this.version;
	}
	
	public String[] getPermissions() {
		return this.permissions;
	}
	
	public boolean isInstalled() {
		return this.installed;
	}
	
	public void setPermissions(String[] permissions) {
		this.permissions = permissions;
	}
	
	public String getAppSecret() {
		return this.appSecret;
	}
	
	/**
	 * Returns the appId field; no separate id field exists.
	 */
	public String getId() {
		return this.appId;
	}
	
	
	public void markInstalled(boolean installed) {
		this.installed = installed;
	}	
	
	public void setTargetUrl(String url) {
		this.targetUrl = url;
	}
}
