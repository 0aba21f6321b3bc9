/*
 * Fetches one ad from a remote ad platform and falls back to a locally cached copy. run() checks
 * connectivity first: offline goes straight to loadAd(), while online builds device query
 * parameters, encrypts them with the configured key, and posts them. On a null reply it falls back
 * to the cache; otherwise parseAd() turns the JSON into an AdItem. One header map is shared by the
 * request, parsing, caching and the result Bundle, and configure() must run before run() because
 * adId, key and adType feed every step.
 */
package com.cyrovio.ads.request;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.cloudapm.agent.android.instrumentation.JSONObjectInstrumentation;
import com.cyrovio.ads.log.FileLogger;
import com.cyrovio.ads.manage.AdManager;
import com.cyrovio.ads.model.AdItem;
import com.cyrovio.ads.model.AdMaterial;
import com.cyrovio.ads.model.DeviceInfo;
import com.cyrovio.ads.request2.AdTask;
import com.cyrovio.ads.request2.HttpUtil;
import com.cyrovio.ads.util.CryptoUtils;
import com.cyrovio.ads.util.PreferenceStore;
import com.cyrovio.ads.util.SystemUtils;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdLoader extends AdTask {

	private String sessionId2;

	/**
	 * Slot id; it is sent as the id query parameter and suffixes every cache preference key, so
	 * each slot keeps its own cached ad.
	 */
	private String adId;

	/**
	 * DES key used by buildRequestParams to encrypt the device parameters.
	 */
	private String key;

	/**
	 * Requested ad kind; only 9 is cached, and a cached ad is reused only when its stored type
	 * equals this value.
	 */
	private int adType;

	private String version;

	private String token;

	private String userId;

	private PreferenceStore cache;

	private String userAgent;

	public AdLoader(Context context, Handler callback) {
		super(context, callback);
		cache = new PreferenceStore(context);
	}

	/**
	 * Returns null on any parse failure, including a non-numeric X-Width or X-Height or malformed
	 * JSON, which callers report as empty data. The cache is written only when isCache is true, so
	 * replaying a cached ad does not rewrite it.
	 */
	private AdItem parseAd(String json, Map<String, String> header, boolean isCache) {
		try {
			JSONObject data = JSONObjectInstrumentation.init(json);
			AdItem ad = new AdItem(adId);
			AdMaterial material = new AdMaterial();
			//特别处理有道平台广告类型，广告类型没有返回时默认为json格式
			String adType = "json";
			if (header != null) {
				String width = header.get("X-Width");
				String height = header.get("X-Height");
				// Both dimensions must be present; with only one, neither is set. The default map
				// holds empty strings, so a header the server never filled leaves the material
				// size untouched.
				if (!TextUtils.isEmpty(width) && !TextUtils.isEmpty(height)) {
					material.setWidth(Integer.parseInt(width));
					material.setHeight(Integer.parseInt(height));
				}
				adType = header.get("X-Adtype");
				if (TextUtils.isEmpty(adType)) {
					adType = "json";
				}
			}

			// The single material is both the only list entry and the main material, so later
			// changes to it show through both.
			List<AdMaterial> materials = new ArrayList<AdMaterial>(1);
			materials.add(material);
			ad.setMaterials(materials);
			ad.resetStatus(0);
			ad.setMainMaterial(material);
			//html类型取文本，否则取图片地址
			if (TextUtils.equals(adType, "html")) {
				material.setText(data.optString("text"));
			} else {
				material.setUrl(data.optString("Mainimage"));
			}

			String clickUrl = data.optString("clk");
			//点击地址为apk下载地址时按下载处理
			if (clickUrl.endsWith(".apk") || clickUrl.endsWith("yd_apk_download=1")) {
				material.setFormat(2);
			} else {
				material.setFormat(1);
			}
			//跳转地址
			material.setValue(clickUrl);

			//跟踪地址
			ad.setTargetUrl(data.optString("clktracker"));

			JSONArray impTracker = data.optJSONArray("imptracker");
			String[] imageUrls = null;
			if (impTracker != null) {
				// Impression trackers are copied in order; without the array, setImageUrls
				// receives null rather than an empty array.
				imageUrls = new String[impTracker.length()];
				for (int i = 0; i < imageUrls.length; i++) {
					imageUrls[i] = impTracker.optString(i);
				}
			}
			ad.setImageUrls(imageUrls);

			if(isCache) {
				cacheAd(json, header);
			}

			return ad;
		} catch (Exception e) {
			FileLogger.log("解析有道平台广告数据失败：" + e.getMessage());
		}
		return null;
	}

	/**
	 * Returns null when nothing is cached, when the cached type differs from adType, or on any
	 * error. Cached header pairs are merged into the caller's map even if later parsing fails.
	 */
	private String loadCachedAd(Map<String, String> header) {
		String cachedAdData = null;
		try {
			final String prefKey = prefKey("youdao_pref_type");
			if (!cache.contains(prefKey)) {
				FileLogger.log("有道平台缓存不存在广告数据");
			} else {
				//如果之前缓存的广告类型和本次请求的不一致，忽略缓存
				if (cache.getInt(prefKey) != adType) {
					FileLogger.log("广告类型不一致，从本地缓存读取广告失败");
				} else {
					String adData = cache.getString(prefKey("youdao_pref_adspace"));
					//从缓存里面取回请求头
					if (!TextUtils.isEmpty(adData)) {
						if (header != null) {
							String head = cache.getString(prefKey("youdao_pref_header"));
							if (!TextUtils.isEmpty(head)) {
								// The header was stored as key=value; pairs. For example
								// "X-Width=320;X-Height=50;" splits into two entries, because
								// split drops the trailing empty piece. The limit of 2 keeps any
								// '=' inside a value, and "X-Adtype=" yields an empty value that
								// is still put.
								String[] entries = head.split(";");
								if (entries != null) {
									for (String entry : entries) {
										String[] pair = entry.split("=", 2);
										if (pair != null && pair.length > 1) {
											header.put(pair[0], pair[1]);
										}
									}
								}
							}
						}
					}
					// This is assigned even when adData is empty, so the caller sees an empty
					// string and treats it like a cache miss.
					cachedAdData = adData;
				}
			}
		} catch (Exception e) {
			FileLogger.log("有道平台读取缓存广告失败：" + e.getMessage());
		}
		return cachedAdData;
	}

	private void cacheAd(String data, Map<String, String> header) {
		try {
			//只有开屏广告才缓存
			if(adType == 9) {
				FileLogger.log("广告信息保存到缓存");
				cache.putString(prefKey("youdao_pref_adspace"), data);
				cache.putInt(prefKey("youdao_pref_type"), adType);
				//保存请求头
				if (header != null) {
					// The keys follow HashMap iteration order, which does not matter because
					// loadCachedAd restores pairs by key. A value containing ';' would be split
					// into separate entries on reload.
					Iterator<String> it = header.keySet().iterator();
					StringBuffer sbf = new StringBuffer();
					while (it.hasNext()) {
						String key = it.next();
						sbf.append(key).append("=").append(header.get(key)).append(";");
					}
					cache.putString(prefKey("youdao_pref_header"), sbf.toString());
				}
			} else {
				FileLogger.log("非开屏广告，有道平台不保存");
			}
		} catch (Exception e) {
			FileLogger.log("保存广告信息失败:" + e.getMessage());
		}
	}

	/**
	 * The offline flag selects only the failure report: a network error when offline, or code -1
	 * when the live request returned nothing. A success produces the same Bundle keys as a
	 * successful live request.
	 */
	private void loadAd(Map<String, String> header, boolean offline) {
		String adData = loadCachedAd(header);
		if (TextUtils.isEmpty(adData)) {
			if (offline) {
				sendNetworkError();
			} else {
				sendResult(-1, "其他错误");
			}
		} else {
			// 解析广告
			AdItem ad = parseAd(adData, header, false);
			if (ad == null) {
				if (offline) {
					sendNetworkError();
				} else {
					sendResult(-1, "广告数据为空");
				}
			} else {
				Bundle bundle = new Bundle();
				bundle.putInt("status", 1);
				bundle.putString("json", adData);
				bundle.putSerializable("data", ad);
				bundle.putSerializable("header", (Serializable) header);
				sendMessage(bundle);
			}
		}
	}

	/**
	 * For example, with adId "123", "youdao_pref_type" becomes "youdao_pref_type_123".
	 */
	private String prefKey(String key) {
		return key + "_" + adId;
	}

	/**
	 * The keys are pre-seeded with empty strings so the map always holds the expected header
	 * names. parseAd treats an empty X-Adtype as json.
	 */
	private static Map<String, String> defaultHeaders() {
		Map<String, String> header = new HashMap<String, String>(4);
		header.put("X-Adtype", "");
		header.put("X-Creativeid", "");
		header.put("X-Height", "");
		header.put("X-Width", "");
		return header;
	}

	/**
	 * Each probe sits in its own try block, so one failure only drops its own parameters, and the
	 * rest of the query is still built. The result always begins with "&ct=", so it is never
	 * empty.
	 */
	private String buildDeviceParams() {
		final AdManager mgr = AdManager.getInstance();
		StringBuffer params = new StringBuffer();

		int net = 0;
		int dnet = 0;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
			// If no active connection exists, or the lookup throws, net stays 0 and no dct is
			// sent.
			if (activeNetInfo != null && activeNetInfo.isConnected()) {
				if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					net = 2;
					dnet = 0;
				} else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					net = 3;
					dnet = activeNetInfo.getSubtype();
				} else if (activeNetInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
					net = 1;
					dnet = 0;
				}
			}

		} catch (Exception e) {
			FileLogger.log("有道平台请求广告参数拼接异常：" + e.getMessage());
		}
		//网络类型：0-无网络，1-有线网，2-WiFi， 3-运营商网络
		params.append("&ct=" + net);
		//运营商网络时附带网络子类型
		if (net == 3) {
			params.append("&dct=" + dnet);
		}

		DeviceInfo device = mgr.getDeviceConfig();
		if (device != null) {
			params.append("&udid=" + device.getAnid());
			params.append("&imei=" + device.getImei());
			params.append("&dn=" + device.getModel());
		}

		String orientation = null;
		if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			orientation = "l"; // landscape
		} else if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			orientation = "p"; // portrait
		} else {
			orientation = "u"; // undefined
		}
		params.append("&o=" + orientation);
		// 终端设备的密度信息
		params.append("&sc_a=" + mContext.getResources().getDisplayMetrics().density);
		params.append("&z=" + TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));

		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			// For a subscriber id such as "12345678", mcc becomes "123" and mnc "45". An id
			// shorter than five characters makes substring throw, which also skips the cn
			// parameter that follows.
			String operator = tm.getSubscriberId();
			if (!TextUtils.isEmpty(operator)) {
				//设置网络运营商信息。该值的前3位数字表示MCC（国家），后2位数字表示MNC（运营商）
				params.append("&mcc=" + operator.substring(0, 3));
				//设置网络运营商信息。该值的前3位数字表示MCC（国家），后2位数字表示MNC（运营商）
				params.append("&mnc=" + operator.substring(3, 5));
			}
			//设置网络运营商名称
			params.append("&cn=" + tm.getSimOperatorName());
		} catch (Exception e) {
			FileLogger.log("有道平台请求广告参数拼接异常：" + e.getMessage());
		}

		try {
			//LAC和CID
			int lac = 0, cid = 0;
			CellLocation cellLocation = tm.getCellLocation();
			if (cellLocation instanceof GsmCellLocation) {
				GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
				lac = gsmCellLocation.getLac();
				cid = gsmCellLocation.getCid();
			} else if (cellLocation instanceof CdmaCellLocation) {
				CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
				lac = cdmaCellLocation.getNetworkId();
				// For CDMA, the network id stands in for lac and the base station id is
				// integer-divided by 16, for example 100 gives 6. Any other location type leaves
				// both at 0.
				cid = cdmaCellLocation.getBaseStationId() / 16;
			}
			//设置本地区域代码，一般设置为手机所属的移动基站编号
			params.append("&lac=" + lac + "&cid=" + cid);
		} catch (Exception e) {
			FileLogger.log("有道平台请求广告参数拼接异常：" + e.getMessage());
		}

		params.append("&wifi=" + SystemUtils.getWifiMacAndSsid(mContext));
		String latLong = mgr.getLocation();
		if (!TextUtils.isEmpty(latLong)) {
			params.append("&ll=" + latLong);
		}
		return params.toString();
	}

	/**
	 * The session argument is not stored; only key, adId and adType are kept.
	 */
	public final AdLoader configure(String session, String key, String adId, int adType) {
		this.key = key;
		this.adId = adId;
		//广告类型：开屏，横幅....
		this.adType = adType;
		return this;
	}

	@Override
	protected final String buildRequestParams(String param) {
		String params = null;
		if (!TextUtils.isEmpty(param)) {
			// 加密s
			String s = CryptoUtils.desEncrypt(param, key);
			if (s != null) {
				try {
					params = "id=" + adId + "&s=" + URLEncoder.encode(s, "UTF-8") + "&ydet=1";
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return params;
	}

	@Override
	protected final int getMessageType() {
		return 8;
	}

	@Override
	public final void run() {
		//默认请求头，部分请求头有缓存
		Map<String, String> header = defaultHeaders();

		// Offline requests never hit the network and rely only on a cached ad of the same type.
		if (!SystemUtils.isNetworkConnected(mContext)) {
			loadAd(header, true);
		} else {
			String deviceParams = buildDeviceParams();
			// 请求指定广告的urlQs
			String query = buildRequestParams(deviceParams);
			// A null query means encryption or encoding failed, so it is reported directly without
			// trying the cache.
			if (query == null) {
				sendResult(-1, "其他错误");
			} else {
				String adData = HttpUtil.request("http://gorgon.youdao.com/gorgon/request.s", query, header);
				if (adData == null) {
					// Only a null HTTP result falls back to the cache. A reply that fails to parse
					// is reported as empty data instead.
					loadAd(header, false);
				} else {
					// 解析广告
					AdItem ad = parseAd(adData, header, true);
					if (ad == null) {
						sendResult(-1, "广告数据为空");
					} else {
						Bundle bundle = new Bundle();
						bundle.putInt("status", 1);
						bundle.putString("json", adData);
						bundle.putSerializable("data", ad);
						bundle.putSerializable("header", (Serializable) header);
						sendMessage(bundle);
					}
				}
			}
		}
	}
}
