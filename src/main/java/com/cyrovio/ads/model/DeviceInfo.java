/*
 * Gathers device properties and turns them into request parameters. populateDefaults fills each
 * empty field from Build, the display metrics or SystemUtils; the user agent is never filled there
 * and comes only from setUserAgent. buildParams then emits one "key=value" string per non-empty
 * field in a fixed order, and buildQueryString joins them with "&". Values are appended exactly as
 * stored, with no encoding step; the OS version already carries "%20" in place of its space.
 */
package com.cyrovio.ads.model;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.cyrovio.ads.log.FileLogger;
import com.cyrovio.ads.util.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public final class DeviceInfo {
	private String userAgent;
	private String brand;
	private String model;
	private String osVersion;
	private String resolution;
	private String dpi;
	private String imei;
	private String anid;
	private String aaid;
	private String mnc;

	private boolean configReady;

	public DeviceInfo() {
		this.userAgent = null;
		this.brand = null;
		this.model = null;
		this.osVersion = null;
		this.resolution = null;
		this.dpi = null;
		this.imei = null;
		this.anid = null;
		this.aaid = null;
		this.mnc = null;
		this.configReady = false;
	}
	
	private void setModel(String model) {
		this.model = model;
	}
	
	private void setOsVersion(String version) {
		this.osVersion = version;
	}
	
	private void setResolution(String res) {
		this.resolution = res;
	}
	
	private void setDpi(String dpi) {
		this.dpi = dpi;
	}
	
	private void setImei(String imei) {
		this.imei = imei;
	}
	
	private void setAnid(String anid) {
		this.anid = anid;
	}
	
	private void setAaid(String aaid) {
		this.aaid = aaid;
	}
	
	private void setMnc(String imsi) {
		this.mnc = imsi;
	}

	private String getUserAgent() {
		return this.userAgent;
	}
	
	private String getBrand() {
		return this.brand;
	}
	
	private String getOsVersion() {
		return this.osVersion;
	}	

	private String getResolution() {
		return this.resolution;
	}
	
	private String getDpi() {
		return this.dpi;
	}

	private String getAaid() {
		return this.aaid;
	}
	
	
	private boolean isConfigReady() {
		return this.configReady;
	}
	
	private void setConfigReady(boolean configReady) {
		this.configReady = configReady;
	}
	
	private void setBrand(String brand) {
		this.brand = brand;
	}

	/**
	 * For example, brand "X" and model "Y" with every other field empty give "bn=X&mn=Y"; when
	 * buildParams returns null or no field is set, the result is an empty string.
	 */
	public String buildQueryString() {
		List<String> devConfig = buildParams();
		StringBuffer params = new StringBuffer();
		
		if (devConfig != null) {
			for (String paramVal : devConfig) {
				// The separator goes only between entries, so the result never starts or ends with
				// "&".
				if (params.length() > 0) params.append("&");
				
				params.append(paramVal);
			}
		}

		return params.toString();
	}

	/**
	 * Fields are emitted in the order ua, bn, mn, os, rs, dpi, imei, anid, mnc, aaid, and fields
	 * that are null or empty are skipped. The result is an empty list when nothing is set, or null
	 * if an exception occurs while building it.
	 */
	public List<String> buildParams() {
		List<String> devConfig = null;
		
		try {
			devConfig = new ArrayList<String>();
			
			if (!TextUtils.isEmpty(this.userAgent)) {
				devConfig.add("ua=" + this.userAgent);
			}
			
			if (!TextUtils.isEmpty(this.brand)) {
				devConfig.add("bn=" + this.brand);
			}
			
			if (!TextUtils.isEmpty(this.model)) {
				devConfig.add("mn=" + this.model);
			}
			
			if (!TextUtils.isEmpty(this.osVersion)) {
				devConfig.add("os=" + this.osVersion);
			}
			
			if (!TextUtils.isEmpty(this.resolution)) {
				devConfig.add("rs=" + this.resolution);
			}
			
			if (!TextUtils.isEmpty(this.dpi)) {
				devConfig.add("dpi=" + this.dpi);
			}
			
			if (!TextUtils.isEmpty(this.imei)) {
				devConfig.add("imei=" + this.imei);
			}
			
			if (!TextUtils.isEmpty(this.anid)) {
				devConfig.add("anid=" + this.anid);
			}			
	
			if (!TextUtils.isEmpty(this.mnc)) {
				devConfig.add("mnc=" + this.mnc);
			}	

			if (!TextUtils.isEmpty(this.aaid)) {
				devConfig.add("aaid=" + this.aaid);
			}
		} catch (Exception ex) {
			// On failure the caller gets null rather than a partial list; buildQueryString turns
			// that null into an empty string.
			devConfig = null;
			
			FileLogger.log("get device config error：" + ex.getMessage());
		}

		return devConfig;
	}	
	
	public String getModel() {
		return this.model;
	}
	
	public String getImei() {
		return this.imei;
	}
	
	public String getAnid() {
		return this.anid;
	}
	
	public String getMnc() {
		return this.mnc;
	}
	
	/**
	 * Does nothing when ctx is null. A field that already holds a non-empty value is kept, so
	 * values set earlier take priority over the defaults.
	 */
	public void populateDefaults(Context ctx) {
		if (ctx != null) {
			if (TextUtils.isEmpty(this.brand))
				this.brand = Build.BRAND;
			
			if (TextUtils.isEmpty(this.model))
				this.model = Build.MODEL;
			
			if (TextUtils.isEmpty(this.osVersion)) {
				// The space is written as "%20", so a release string R becomes "Android%20R".
				this.osVersion = "Android%20" + Build.VERSION.RELEASE;
			}
			
			// When either value is empty, both are recomputed together, so a value that was
			// already set is replaced as well.
			if (TextUtils.isEmpty(this.resolution) || TextUtils.isEmpty(this.dpi)) {
				DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
				
				// A display 1080 pixels wide and 1920 high gives "1080*1920", and densityDpi 480
				// gives dpi "480".
				this.resolution = dm.widthPixels + "*" + dm.heightPixels;
				this.dpi = dm.densityDpi + "";
			}
			
			if (TextUtils.isEmpty(this.imei)) {
				this.imei = SystemUtils.getImei(ctx);
			}
			
			if (TextUtils.isEmpty(this.anid)) {
				this.anid = SystemUtils.getAndroidId(ctx);
			}
			
			if (TextUtils.isEmpty(this.mnc)) {
				// Reads the IMSI first and passes it to SystemUtils.getMnc to get the value stored
				// in mnc.
				this.mnc = SystemUtils.getMnc(SystemUtils.getImsi(ctx));
			}
		}
	}
	
	public void setUserAgent(String ua) {
		this.userAgent = ua;
	}
}
