package com.cn21.share.bean;

/**
 * What every platform call needs: the app's id and key on the platform (Weibo also wants the
 * redirect url it was registered with) and the title of what is shared. The subclasses add what
 * each platform's share takes.
 */
public class ShareBean {

	private String appId;
	private String appKey;
	private String redirect_url;
	private String title;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getRedirect_url() {
		return redirect_url;
	}

	public void setRedirect_url(String redirect_url) {
		this.redirect_url = redirect_url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
