/*
 * Loads the ad arrangement for one ad position and hands it to the base task as an AdCampaign.
 * run() first checks the preference cache, and reuses the stored arrangement without a request
 * when the stored expiry time has not passed and the stored position type equals posType.
 * Otherwise it requests a fresh arrangement when the network is connected, and falls back to the
 * cached one when the reply is empty. parseArrangement turns the JSON into a campaign with a
 * default creative and a platform list, then stores the expiry, the arrangement and the platform
 * ids under keys suffixed with posId. setPosition is expected before run, because every preference
 * key and the posId request parameter use posId.
 */
package com.cyrovio.ads.request2;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import com.cloudapm.agent.android.instrumentation.JSONObjectInstrumentation;
import com.cyrovio.ads.log.FileLogger;
import com.cyrovio.ads.manage.AdManager;
import com.cyrovio.ads.model.AdCampaign;
import com.cyrovio.ads.model.CampaignApp;
import com.cyrovio.ads.model.AdItem;
import com.cyrovio.ads.model.AdMaterial;
import com.cyrovio.ads.util.PreferenceStore;
import com.cyrovio.ads.util.SystemUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 联盟广告获取
 */
public final class AllianceAdLoader extends AdTask {

	/**
	 * 广告位标识
	 */
	private String posId;

	/**
	 * 广告位类型
	 */
	private int posType = 6;

	/**
	 * 需要的广告宽度
	 */
	private int adWidth = 0;

	/**
	 * 需要的广告高度
	 */
	private int adHeight = 0;

	private String lastPlatforms;

	/**
	 * 能够支持的最大资源尺寸
	 */
	private int maxMediaLength = 0;

	/**
	 * 视频监测时间（0表示不发送）
	 */
	private int videoTrackTime = 0;

	/**
	 * 设置广告位标识和广告位类型
	 * 
	 * @param posId
	 *            ：广告位标识
	 * @param posType
	 *            ：广告位类型
	 */
	public void setPosition(String posId, int posType) {
		this.posId = posId;
		// posType also decides whether the cache can be used: a stored arrangement is reused only
		// when the type stored with it matches this value.
		this.posType = posType;
	}

	/**
	 * 设置需要的广告尺寸，如果无要求，可不加设置
	 * 
	 * @param width
	 *            ：广告宽度
	 * @param height
	 *            ：广告高度
	 */
	public void setAdSize(int width, int height) {
		// Both values are sent only when both are above zero, so zero or a negative value on
		// either side means no size requirement.
		this.adWidth = width;
		this.adHeight = height;
	}
	
	/**
	 * 设置媒体资源限制条件
	 * @param maxMediaLength：媒体资源最大尺寸
	 * @param videoTrackTime：视频监测时间
	 */
	private void setMediaLimits(int maxMediaLength, int videoTrackTime){
		// Each limit is added to the request only when it is above zero, so zero leaves it out.
		this.maxMediaLength = maxMediaLength;
		this.videoTrackTime = videoTrackTime;
	}

	/**
	 * 请求参数userAccess的值
	 */
	private String extraData = null;

	/**
	 * 自定义数据（已URL编码）
	 */
	private String customData = null;

	/**
	 * 设置自定义数据
	 * 
	 * @param customData
	 *            ：自定义数据
	 */
	public void setCustomData(String customData) {
		// A null argument leaves the previous value unchanged. Otherwise the value is URL-encoded
		// as UTF-8 so it can be appended directly as a query value, for example "a b" becomes
		// "a+b".
		if (customData != null) {
			try {
				this.customData = URLEncoder.encode(customData, "utf-8");
			} catch (UnsupportedEncodingException e) {
			}
		}
	}

	/**
	 * Holds the expiry time, position type, arrangement JSON and last platform ids, each stored
	 * under a per-position key from prefKey.
	 */
	private PreferenceStore cache = null;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            ：上下文
	 * @param handler
	 *            ：处理数据的Handler
	 */
	public AllianceAdLoader(Context context, Handler handler) {
		super(context, handler);
		cache = new PreferenceStore(context);
	}

	/**
	 * 解析默认创意字串
	 */
	private AdItem parseDefaultCreative(JSONObject jData) {
		// Returns null for null input or when any exception escapes while the creative is built.
		// The creative takes posId as its ad id and "0" as its click URL.
		if (jData != null) {
			try {
				AdItem defCreative = new AdItem(jData
						.optString("creativeId"));
				defCreative.setAdId(posId);
				defCreative.setClickUrl("0");
				defCreative.setType(jData.optInt("creativeType"));
				float[] matrix = null;
				boolean[] flags = null;
				try {
					String sregion = jData.optString("region");
					String sclickRegion = jData.optString("clickRegion");
					// Both strings must be present. region is a colon-separated list of floats,
					// and the character at the same index in clickRegion marks that entry
					// clickable when it is '1'. For example, "0.1:0.2:0.5" with "101" gives matrix
					// {0.1, 0.2, 0.5} and flags {true, false, true}.
					if (!TextUtils.isEmpty(sregion)
							&& !TextUtils.isEmpty(sclickRegion)) {
						FileLogger.log("region:" + sregion
								+ ", click region:" + sclickRegion);
						String[] regions = sregion.split(":");
						matrix = new float[regions.length];
						flags = new boolean[regions.length];
						int i = 0;
						for (String region : regions) {
							matrix[i] = Float.parseFloat(region);
							if (sclickRegion.charAt(i) == '1') {
								flags[i] = true;
							} else {
								flags[i] = false;
							}
							i++;
						}
					}
				} catch (Exception e) {
					// Reached when clickRegion is shorter than the region list or a number fails
					// to parse. Both arrays are reset so materials receive no region data rather
					// than half-filled arrays.
					FileLogger.log("compute click region error:"
							+ e.getMessage());
					matrix = null;
					flags = null;
				}
				JSONArray jMaterials = jData.optJSONArray("mediaFiles");
				if (jMaterials != null) {
					int mcount = jMaterials.length();
					// Status reset and the material list happen only when there is at least one
					// media file, so an empty array leaves the creative without materials.
					if (mcount > 0) {
						defCreative.resetStatus(0);
						List<AdMaterial> materials = new ArrayList<AdMaterial>(mcount);
						defCreative.setMaterials(materials);
						for (int i = 0; i < mcount; i++) {
							JSONObject jMaterial = jMaterials
									.optJSONObject(i);
							if (jMaterial != null) {
								AdMaterial md = new AdMaterial();
								// The material joins the list before its fields are set. The list
								// was already handed to the creative, so the creative sees every
								// addition.
								materials.add(md);
								md.setAltText(jMaterial
										.optString("mediaFileId"));
								md.setType(jMaterial.optInt("type"));
								md.setWidth(jMaterial.optInt("width"));
								md.setHeight(jMaterial.optInt("height"));
								md.setText(jMaterial.optString("txt"));
								md.setUrl(jMaterial.optString("url"));
								md.setFormat(jMaterial.optInt("event"));
								md.setValue(jMaterial.optString("value"));
								md.setFilePath(jMaterial
										.optString("backdata"));
								// Every material of this creative shares the same matrix and flags
								// arrays.
								md.setMatrix(matrix);
								md.setFlags(flags);

								// Only index 0 becomes the main material. If that entry is not a
								// JSON object, no main material is set, although later entries are
								// still added.
								if (i == 0) {
									defCreative.setMainMaterial(md);
								}
							}
						}
					}
				}
				return defCreative;
			} catch (Exception e) {
				FileLogger.log("解析默认创意失败：" + e.getMessage());
			}
		}
		return null;
	}

	/**
	 * 解析联盟安排并后续处理
	 * 
	 * @param json
	 *            ：联盟安排的Json数据
	 * @param cacheData
	 *            ：本次获取的数据是否需要缓存
	 */
	private void parseArrangement(String json, boolean cacheData) {
		try {
			JSONObject jalliance = JSONObjectInstrumentation.init(json);

			int result = jalliance.optInt("result");
			AdItem defCreative = null;
			long expireTime = 0;
			// 是否缓存本次联盟安排
			boolean cacheArrangement = cacheData;
			// 获得更新，刷新缓存，填充数据
			if (result == 1) {
				// Result 1 is a fresh arrangement: its expiry, its creative and its platform list
				// are all taken from this reply.
				expireTime = jalliance.optLong("expireTime");
				defCreative = parseDefaultCreative(jalliance
						.optJSONObject("defCreative"));
			}
			// 服务端标志不需要更新，暂存信息不需要更新
			else if (result == 0) {
				// Result 0 keeps the cached platform list but takes the creative and expiry from
				// the reply. cacheArrangement is false, so the stored arrangement is not
				// overwritten, while the expiry can still be refreshed below.
				FileLogger.log("联盟序列不需要更新，只更新默认创意");
				defCreative = parseDefaultCreative(jalliance
						.optJSONObject("defCreative"));
				expireTime = jalliance.optLong("expireTime");
				cacheArrangement = false;
				// json now holds the cached arrangement; any exception from parsing it is caught
				// below and reported as -1.
				json = cache
						.getString(prefKey("pref_alliance_arrange"));
				jalliance = JSONObjectInstrumentation.init(json);
			} else {
				// Any other result code is passed on with the server message, and nothing is
				// cached or sent as data.
				sendResult(result, jalliance.optString("msg"));
				return;
			}

			AdCampaign adCampaign = new AdCampaign();
			adCampaign.setAdId(posId);
			adCampaign.setExpireTime(expireTime);
			adCampaign.setAdItem(defCreative);

			// 联盟序列
			JSONArray jalliances = jalliance.optJSONArray("platforms");
			
			// Collects the platform ids comma-joined; they are stored and sent back later as
			// lastPNames.
			StringBuffer lastPlatform = new StringBuffer();
			
			if (jalliances != null) {
				int acount = jalliances.length();
				List<CampaignApp> apps = new ArrayList<CampaignApp>(acount);
				adCampaign.setApps(apps);

				for (int i = 0; i < acount; i++) {
					JSONObject jplatform = jalliances.optJSONObject(i);
					if (jplatform != null) {
						CampaignApp platform = new CampaignApp();
						platform.setAppId(jplatform.optString("pName"));
						platform.setName(jplatform.optString("pAppId"));
						platform.setAppSecret(jplatform
								.optString("pPublicKey"));						
						String keyStr = platform.getAppSecret();
						// 密钥为反转后的Base64字串
						byte[] mKey = Base64.decode((keyStr == null ? null : TextUtils.getReverse(keyStr, 0, keyStr.length()).toString())
									.getBytes("UTF-8"), Base64.DEFAULT);
						platform.setAppSecret(new String(mKey));
						platform.setPlatform(jplatform.optString("pPosId"));
						platform.setTargetUrl(jplatform
								.optString("clkTracker"));
						platform.setBundle(jplatform.optString("impTracker"));
						platform.setVersion(jplatform
								.optString("impFailTracker"));
						String permission = jplatform.optString("thirdParams");
						// optString returns an empty string for a missing key, so a missing value
						// gives a one-element array holding an empty string.
						if (permission != null) {
							String[] pms = permission.split(",");
							platform.setPermissions(pms);
						}
						apps.add(platform);
						lastPlatform.append(String.valueOf(platform.getId())+",");
					}
				}				
			}

			// The expiry is stored for any network reply, including result 0, so a "no update"
			// reply extends the life of the cached arrangement.
			if (cacheData) {
				cache.putLong(
						prefKey("pref_alliance_expire"), adCampaign.getExpireTime());
			}

			// 缓存本次安排
			if (cacheArrangement) {
				// The position type, arrangement and platform ids are written only for a result 1
				// reply from the network.
				cache.putInt(prefKey("pref_alliance_position_type"),
						posType);
				cache.putString(prefKey("pref_alliance_arrange"), json);

				if (lastPlatform.length() > 0) {
					// Drops the trailing comma, for example "3,7," becomes "3,7".
					lastPlatform.deleteCharAt(lastPlatform.length() - 1);
				}
				cache.putString(prefKey("pref_last_platform"), lastPlatform.toString());
			}

			sendData(adCampaign);

		} catch (Exception e) {
			// Any failure in the steps above is reported as result -1 with the exception message.
			FileLogger.log("解析联盟排列失败：" + e.getMessage());
			sendResult(-1, e.getMessage());
		}
	}

	/**
	 * 得到不同广告位存储参数的键值
	 */
	private String prefKey(String key) {
		// For example, "pref_alliance_expire" with posId "p1" gives "pref_alliance_expire_p1", so
		// positions keep separate caches.
		return key + "_" + posId;
	}

	/**
	 * 得到联盟广告安排请求地址
	 */
	private static String getAllianceUrl() {
		return AdManager.isTestMode() ? "http://203.0.113.29/api/client/fetchAlliance"
				: "http://adserver.example/api/client/fetchAlliance";
	}

	/**
	 * 创建广告请求发送地址
	 * 
	 * @return 广告请求参数字串
	 */
	private String buildAllianceParams() {
		AdManager defaultManager = AdManager.getInstance();
		StringBuffer buffer = new StringBuffer();
		buffer.append("posId="+posId);
		// Type 9 is sent as 8; every other type is sent unchanged.
		buffer.append("&posStyleType=" + (posType == 9 ? 8 : posType));
		buffer.append("&userAccess="+(extraData));
		String loc = defaultManager.getLocation();
		if(!TextUtils.isEmpty(loc)){
			buffer.append("&lct="+loc);
		}

		if (adWidth > 0 && adHeight > 0) {
			buffer.append("&aw=" + adWidth + "&ah=" + adHeight);
		}
		//设置屏幕方向
		int screenDir = 0;
		// Landscape gives 2, portrait gives 1, and any other orientation gives 0.
		if(mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			screenDir = 2;
		}else if(mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			screenDir = 1;
		}
		buffer.append("&lt="+screenDir);
		//设置网络
		buffer.append("&net="+SystemUtils.getNetworkType(mContext));
		//设置终端体验
		if(maxMediaLength > 0){
			buffer.append("&mml="+maxMediaLength);
		}
		if(videoTrackTime > 0){
			buffer.append("&vtt="+videoTrackTime);
		}

		if (!TextUtils.isEmpty(customData)) {
			buffer.append("&customData=" + customData);
		}

		// 获取广告请求参数
		String configParams = defaultManager.getConfigParamString();
		if (!TextUtils.isEmpty(configParams)) {
			buffer.append("&" + configParams);
		}
		
		// 插入终端用户信息
		String[] userInfo = SystemUtils.getIpAndMac(mContext);
		// IP and MAC are each optional; a null array or a null entry simply leaves that parameter
		// out.
		if(userInfo != null){
			if(userInfo[0] != null){
				buffer.append("&ip="+userInfo[0]);
			}
			if(userInfo[1] != null){
				buffer.append("&mac="+userInfo[1]);
			}
		}
		// Sends back the platform ids stored with the previous arrangement for this position.
		buffer.append("&lastPNames="+cache.getString(prefKey("pref_last_platform")));
		buffer.append("&supportDsp=youdao");
		buffer.append("&timestamp="+System.currentTimeMillis());

		if (AdManager.isTestMode()) {
			buffer.append("&isTestModel=true");
		}

		// A null result is reported by run as a parameter error.
		return buildRequestParams(buffer.toString());
	}

	@Override
	protected int getMessageType() {
		return 7;
	}

	@Override
	public void run() {

		String result = null;

		// 判断上次安排的广告是否过期并且广告位样式是否有变化
		int pref_alliance_position_type = cache.getInt(
				prefKey("pref_alliance_position_type"));

		// 获取存储的广告过期时间
		long expireTime = cache.getLong(
				prefKey("pref_alliance_expire"));

		// expireTime is compared with the current time in milliseconds. The cache is used only
		// while it is not expired and the position type is unchanged.
		if (System.currentTimeMillis() <= expireTime
				&& pref_alliance_position_type == posType) {

			// 上次安排没有过期，可以继续使用上次安排的联盟信息
			FileLogger.log("还没有过期，直接从缓存获取上次安排");

			result = cache.getString(
					prefKey("pref_alliance_arrange"));

			// false keeps the cached data from being written back again.
			parseArrangement(result, false);
		} else {

			// 上次安排过期，判断是否存在网络
			if (SystemUtils.isNetworkConnected(mContext)) {
				// 安排过期并且存在网络
				String url = AdManager.isTestMode() ? "http://203.0.113.29/api/client/fetchAlliance"
						: "http://adserver.example/api/client/fetchAlliance";

				// 填充请求地址参数,结果检测
				String requestParams = buildAllianceParams();
				// Stops with -1 before any request is made.
				if (requestParams == null) {
					sendResult(-1, "请求参数为空或不正确");
					return;
				}

				// 从服务端获取联盟广告安排结果
				result = HttpUtil.request(url, requestParams, null);
			} else if (pref_alliance_position_type != posType) {
				// 没有网络，且缓存中的广告类型不可用
				sendNetworkError();
				// With no network and a type mismatch, the cache cannot be used. With no network
				// and a matching type, execution continues with a null result and reads the cache
				// below.
				return;
			}

			// 如果网络请求不成功或者没有网络，获取缓存中的内容
			boolean cacheData = false;
			if (TextUtils.isEmpty(result)) {
				// A failed request cannot fall back to a cache stored for another position type.
				if (posType != pref_alliance_position_type) {
					FileLogger.log("本次请求广告类型和缓存中的广告类型不一致");
					sendResult(-1, "其他错误");
					return;
				}
				result = cache.getString(
						prefKey("pref_alliance_arrange"));
			} else {
				// Only a non-empty network reply marks the data for caching.
				cacheData = true;
			}

			// 解析联盟安排结果
			parseArrangement(result, cacheData);
		}
	}
}
