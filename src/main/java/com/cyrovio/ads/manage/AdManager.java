/*
 * Process-wide singleton holding settings that ad controllers share: the app key and secret,
 * device parameters and user agent, the test and log flags, and the last known coordinates. init
 * fills the device info and, when either credential is empty, reads both from manifest meta-data.
 * setLocationMode starts or stops location lookup, which either reads a cached fix or registers a
 * LocationUpdater that writes back into mLongitude and mLatitude. A fixed pool of three threads
 * runs background tasks through executeTask. close stops location updates, shuts the pool down and
 * clears the singleton, so the next getInstance builds a fresh manager.
 */
package com.cyrovio.ads.manage;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cyrovio.ads.log.FileLogger;
import com.cyrovio.ads.model.DeviceInfo;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AdManager {
	
	/**
	 * Minimum interval between location updates: 10 * 60 * 1000 ms = 10 minutes.
	 */
	private static final int       LOCATION_MIN_TIME     = 10 * 60 * 1000;
	/**
	 * Minimum movement, in meters, before Android delivers another location update.
	 */
	private static final int       LOCATION_MIN_DISTANCE = 500;

	/**
	 * volatile so that the unlocked null check in getInstance sees an instance published by
	 * createInstance on another thread.
	 */
	private static volatile AdManager instance           = null;

	private ExecutorService        executor;
	private LocationManager        locationManager       = null;
	private LocationUpdater        locationListener      = null;

	private DeviceInfo             deviceConfig          = null;

	/**
	 * Public so LocationUpdater can write the coordinates directly; they are stored as decimal
	 * strings and stay null until a fix arrives.
	 */
	public String                  mLongitude            = null;
	public String                  mLatitude             = null;

	private boolean                adEventHandledByAccessParty = false;

	/**
	 * Static, so these flags are shared process-wide and survive close clearing the singleton.
	 */
	private static boolean         testMode              = false;
	private static boolean         logMode               = false;

	private boolean                locationMode          = false;

	private String                 appKey;
	private String                 appSecret;

	private String                 adServerUrl;
	private String                 adServerHost;
	private String                 channelId;

	private int                    adPlatform;

	private AdManager() {
		deviceConfig = new DeviceInfo();

		// At most three background tasks run at once; further tasks wait in the pool's queue.
		executor = Executors.newFixedThreadPool(3);
	}

	/**
	 * Locks and checks again, so threads racing through getInstance's first check still create
	 * only one manager.
	 */
	private static synchronized void createInstance() {
		if (instance == null) {
			instance = new AdManager();
		}
	}

	private void loadAppKeyAndSecret(Context context) {
		try {
			// GET_META_DATA is required, or appInfo.metaData comes back null.
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo != null) {
				if (appInfo.metaData != null) {
					// Overwrites both fields, including one that init was given, and stores null
					// for a key that is absent.
					appKey = appInfo.metaData.getString("com.cyrovio.com.cyrovio.ads.appkey");
					appSecret = appInfo.metaData.getString("com.cyrovio.com.cyrovio.ads.appsecret");
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			FileLogger.log("读取应用key和密钥失败:" + e.getMessage());
		} catch (Exception e) {
			FileLogger.log("读取应用key和密钥失败:" + e.getMessage());
		}
	}

	/**
	 * Tries cached fixes from GPS, then network, then passive; if none exists, subscribes to the
	 * best enabled provider that allows no cost at coarse accuracy.
	 */
	private void requestLocation(Context context) {
		try {
			if (locationManager == null) {
				locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			}

			Location location = null;
			if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
			if (location == null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			if (location == null && locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)) {
				location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
			}

			if (location != null) {
				mLongitude = String.valueOf(location.getLongitude());
				mLatitude = String.valueOf(location.getLatitude());

				FileLogger.log("location:" + mLongitude + "," + mLatitude);
			} else {
				Criteria criteria = new Criteria();
				criteria.setCostAllowed(false);
				criteria.setAccuracy(Criteria.ACCURACY_COARSE);
				String locationProvider = locationManager.getBestProvider(criteria, true);
				if (locationProvider != null) {
					FileLogger.log("begin request location update, provider:" + locationProvider);
					// Removes the earlier listener so repeated calls leave only one registration.
					if (locationListener != null) {
						locationManager.removeUpdates(locationListener);
					}
					locationListener = new LocationUpdater(this);
					// Without location permission this throws SecurityException, which the catch
					// below logs; the coordinates then stay unchanged.
					locationManager.requestLocationUpdates(locationProvider, LOCATION_MIN_TIME, LOCATION_MIN_DISTANCE, locationListener);
				}
			}
		} catch (Exception e) {
			FileLogger.log("开启定位功能失败：" + e.getMessage());
		}
	}

	private void runAsync(Runnable task) {
		if (task != null && executor != null) {
			executor.execute(task);
		}
	}

	/**
	 * Fast path without locking; createInstance takes the lock only while no instance exists.
	 */
	public static AdManager getInstance() {
		if (instance == null) {
			createInstance();
		}
		return instance;
	}

	public static boolean getLogMode() {
		return logMode;
	}

	public static boolean isTestMode() {
		return testMode;
	}

	public static void setLogMode(boolean logMode) {
		AdManager.logMode = logMode;
	}

	public static void setTestMode(boolean testMode) {
		AdManager.testMode = testMode;
	}

	/**
	 * Callers that still hold the old reference keep a manager whose pool is shut down.
	 */
	public void close() {
		if (locationListener != null && locationManager != null) {
			locationManager.removeUpdates(locationListener);
			locationListener = null;
		}
		locationManager = null;

		if (executor != null) {
			// Once the pool is shut down, ExecutorService rejects any further execute call with
			// RejectedExecutionException.
			executor.shutdown();
		}

		instance = null;
	}

	final void executeTask(Runnable task) {
		if (task != null && executor != null) {
			executor.execute(task);
		}
	}

	public String getAppKey() {
		return appKey;
	}

	public String getAppSecret() {
		return appSecret;
	}

	/**
	 * Joins the device parameters with "&", e.g. ["a=1", "b=2"] gives "a=1&b=2"; an empty or null
	 * list gives "", and the result is null only when deviceConfig is null.
	 */
	public String getConfigParamString() {
		String paramsString = null;
		if (deviceConfig != null) {
			List<String> params = deviceConfig.buildParams();
			StringBuffer buf = new StringBuffer();
			if (params != null) {
				Iterator<String> it = params.iterator();
				while (it.hasNext()) {
					if (buf.length() > 0) {
						buf.append("&");
					}
					buf.append(it.next());
				}
			}
			paramsString = buf.toString();
			buf = null;
		}
		return paramsString;
	}

	public DeviceInfo getDeviceConfig() {
		return deviceConfig;
	}

	/**
	 * Returns "longitude,latitude", e.g. "116.4,39.9", or null if either coordinate is null or
	 * empty.
	 */
	public String getLocation() {
		String location = null;
		if (!TextUtils.isEmpty(mLongitude) && !TextUtils.isEmpty(mLatitude)) {
			location = new StringBuilder(String.valueOf(mLongitude)).append(",").append(mLatitude).toString();
		}
		return location;
	}

	public boolean getLocationMode() {
		return locationMode;
	}

	/**
	 * Does nothing when context is null. The WebView exists only to read the default user agent
	 * and is destroyed at once; Android requires WebView to be created on the UI thread.
	 */
	public void init(Context context, String appKey, String appSecret) {
		if (context != null) {
			deviceConfig.populateDefaults(context);
			// 获取浏览器标识
			WebView view = new WebView(context);
			WebSettings settings = view.getSettings();
			deviceConfig.setUserAgent(settings.getUserAgentString());
			view.destroy();

			this.appKey = appKey;
			this.appSecret = appSecret;
			if (TextUtils.isEmpty(this.appKey) || TextUtils.isEmpty(this.appSecret)) {
				loadAppKeyAndSecret(context);
			}
		}
	}

	public boolean isAdEventHandleByAccessParty() {
		return adEventHandledByAccessParty;
	}

	public void setAdEventHandledByAccessParty(boolean adEventHandleByAccessParty) {
		this.adEventHandledByAccessParty = adEventHandleByAccessParty;
	}

	/**
	 * Enabling looks up the location at once; disabling removes updates but keeps the last
	 * coordinates and the LocationManager. context is used only when enabling.
	 */
	public void setLocationMode(Context context, boolean locationMode) {
		this.locationMode = locationMode;

		if (this.locationMode) {
			requestLocation(context);
		} else {
			if (locationListener != null && locationManager != null) {
				locationManager.removeUpdates(locationListener);
				locationListener = null;
			}
		}
	}
}
