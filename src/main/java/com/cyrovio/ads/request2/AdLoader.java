/*
 * Requests ads for one slot over HTTP, turns the JSON reply into an AdSequence of groups, items,
 * tracking events and materials, and hands one chosen creative to the handler. run() checks
 * connectivity, builds a query string from the slot, size, media limits, orientation and device
 * values, posts it, and passes the reply to parseResponse. With no network or no reply it falls
 * back to the reply cached in preferences under keys suffixed with the slot id. Only style type 9
 * replies are cached, and a cache is read only when its stored type matches the current style.
 * adPosition, adIndex and loopEnabled persist between runs, and setPosition supplies the slot id
 * that keys both the request and the cache.
 */
package com.cyrovio.ads.request2;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.cloudapm.agent.android.instrumentation.JSONObjectInstrumentation;
import com.cyrovio.ads.log.FileLogger;
import com.cyrovio.ads.manage.AdManager;
import com.cyrovio.ads.model.AdGroup;
import com.cyrovio.ads.model.AdItem;
import com.cyrovio.ads.model.AdItemEvent;
import com.cyrovio.ads.model.AdMaterial;
import com.cyrovio.ads.model.AdSequence;
import com.cyrovio.ads.util.PreferenceStore;
import com.cyrovio.ads.util.SystemUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告请求任务
 */
public final class AdLoader extends AdTask {
    /** 启用标志 */
    private static final int FLAG_ENABLED = 1;

    /** 禁用标志 */
    private static final int FLAG_DISABLED = 0;

    /** 软件配置参数 */
    private PreferenceStore prefs = null;

    /** 上次缓存的广告类型 */
    private int cacheType;

    /** 上次缓存的频道 */
    private String lastChannel;

    /** 上次请求返回的response */
    private String lastResponse;

    /** 上次请求返回的错误消息 */
    private String lastErrorMessage;

    /** 上次请求url */
    private String lastRequestUrl;

    /** 广告位Id */
    private String adPosId;

    /** 当前广告类型 */
    private int posStyleType = 6;
    /** 广告请求次数，默认为1 */
    private int countPerPos = 1;

    /** 设备密钥 */
    private String sessionToken;

    /** 设备令牌 */
    private String deviceToken;

    /** 用户接入号码 */
    private String userAccess;

    /** 用户自定义数据 */
    private String customData;

    /** 广告宽度 */
    private int adWidth = 0;

    /** 广告高度 */
    private int adHeight = 0;

    /** 视频或者声音的最小长度 */
    private int minMediaLength = 0;

    /** 视频或者声音的超时时间 */
    private int videoTimeout = 0;

    /** 上次收到的广告数据 */
    private AdSequence adPosition;

    /** 当前返回的广告组下标 */
    private int adIndex;

    /** 当前返回的广告数据，是否应该轮询 */
    private boolean loopEnabled;

    /**
     * 构造函数
     *
     * @param context 上下文对象
     * @param handler 结果回调对象
     */
    public AdLoader(Context context, Handler handler) {
        // The constructor restores the user access id that an earlier parseResponse saved, so it
        // goes out with the first request.
        super(context, handler);
        // 初始化参数
        prefs = new PreferenceStore(mContext);
        // 初始化用户唯一标识
        userAccess = prefs.getString("pref_useraccess");
    }

    /**
     * Tags messages from this task as type 1; EventReporter uses 2.
     */
    @Override
    protected final int getMessageType() {
        return 1;
    }

    /**
     * 从缓存读取广告
     *
     * @param errorOnFail true表示失败时发送网络错误
     */
    private void loadFromCache(boolean errorOnFail) {
        // 检查当前缓存的广告类型和请求的广告类型是否一致
        String typekey = keyForPosition("pref_type");
        // The cache is usable only if the type key exists and equals the current posStyleType.
        // Since saves happen only when posStyleType is 9, only type 9 slots ever find a cache.
        // errorOnFail is true on run's no-network path, which reports a network error, and false
        // after a failed request, which reports -1.
        int _type = prefs.getInt(typekey);
        if (!prefs.contains(typekey) || _type != posStyleType) {
            FileLogger.log("没有缓存或者缓存的广告类型不一致");
            if (errorOnFail) {
                sendNetworkError();
            } else {
                sendResult(-1, "其他错误");
            }
            return;
        }
        // 使用上一次的广告数据
        String lastData = prefs.getString(keyForPosition("pref_adspace"));
        // A stored but empty reply is treated the same as no cache.
        if (TextUtils.isEmpty(lastData)) {
            if (errorOnFail) {
                sendNetworkError();
            } else {
                sendResult(-1, "其他错误");
            }
            return;
        }
        // A cached reply is parsed with fromNet false, so it is not written back, and pickCreative
        // skips groups marked as shown.
        parseResponse(lastData, false);
    }

    /**
     * 设置广告位
     *
     * @param posId 广告位Id
     * @param type  广告位风格
     */
    public final void setPosition(String posId, int type) {
        // The slot id also suffixes the cache keys (see keyForPosition), so changing it switches
        // to another slot's cache.
        adPosId = posId;
        posStyleType = type;
    }

    /**
     * 设置广告请求次数
     *
     * @param count 广告请求次数
     */
    private void setCountPerPos(int count) {
        // The count is sent only when it is positive.
        countPerPos = count;
    }

    /**
     * 设置广告大小
     *
     * @param width  广告宽度
     * @param height 广告高度
     */
    public final void setAdSize(int width, int height) {
        // The size is sent only when both width and height are positive.
        this.adWidth = width;
        this.adHeight = height;
    }

    /**
     * 设置视频或者音频的最短播放时间
     *
     * @param minTime     时间，<=0表示不限制
     * @param timeoutTime 超时时间，<=0表示不限制
     */
    private void setMediaLimits(int minTime, int timeoutTime) {

        // Values of zero or less leave mml and vtt out of the request.
        this.minMediaLength = minTime;
        this.videoTimeout = timeoutTime;
    }

    /**
     * 发送广告数据
     *
     * @param ad 广告数据
     */
    private void deliverAd(final Serializable ad) {
        // A null ad is reported as -1. Otherwise the bundle matches the one parseResponse sends:
        // status 1, the LOOP flag from the last pick, and the ad under data.
        if (ad == null) {
            sendResult(-1, "广告数据为空");
            return;
        }
        Bundle b = new Bundle();
        b.putInt("status", 1);
        b.putBoolean("LOOP", loopEnabled);
        b.putSerializable("data", ad);
        sendMessage(b);
    }

    /**
     * 获取广告数据
     *
     * @param loadFromReomte true表示跳过已显示过的广告组
     * @return 当前需要显示的广告数据
     */
    private Serializable pickCreative(boolean loadFromReomte, int selectIndex) {
        // 数据为空，返回null
        if (adPosition == null) {
            // With no parsed sequence, the search ends and the index resets to 0.
            adIndex = 0;
            return null;
        }
        List<AdGroup> publishList = adPosition.getGroups();
        // An index past the end also stops the search, including after recursion steps beyond the
        // last group. The caller then gets null and adIndex becomes 0.
        if (publishList == null || publishList.isEmpty() || selectIndex < 0 || selectIndex >= publishList.size()) {
            adIndex = 0;
            return null;
        }

        Serializable ad = null;
        // 返回宣传列表
        AdGroup group = publishList.get(selectIndex);
        ad = group;
        // When skipping is on (cache loads), a group flagged as shown moves the search to the next
        // index.
        if (loadFromReomte && group.isShown()) {
            // 上次已经显示过
            return pickCreative(loadFromReomte, selectIndex + 1);
        }
        // 如果是多个的情况，看是否是轮训的
        loopEnabled = hasMultipleCreatives(group);
        if (loopEnabled) {
            adIndex = selectIndex;
            return ad;
        } else {
            // 单个的情况
            List<AdItem> items = group.getItems();
            if (items == null) {
                adIndex = 0;
                return null;
            }
            // A single-item group returns its first item. An empty list moves on to the next
            // group, while a null list ends the search with null.
            ad = items.isEmpty() ? null : items.get(0);
            if (ad != null) {
                adIndex = selectIndex;
                return ad;
            }
            return pickCreative(loadFromReomte, selectIndex + 1);
        }
    }

    /**
     * True only for a non-null group whose item list holds at least two entries.
     */
    private static boolean hasMultipleCreatives(final AdGroup group) {
        return group != null && group.getItems() != null && group.getItems().size() > 1;
    }

    /**
     * 解析广告数据
     * @param response 广告数据
     * @param fromNet 是否来自网络
     */
    private void parseResponse(final String response, boolean fromNet) {
        try {
            FileLogger.log("解析网络广告数据包");

            // Any exception in parsing or building, including a malformed reply, reaches the outer
            // catch. That clears adPosition and sends -1 with the exception message.
            JSONObject obj = JSONObjectInstrumentation.init(response);
            // 检查获取是否正确
            int errorCode = obj.optInt("result");
            // 错误，返回错误信息
            if (errorCode != 1) {
                // Any result other than 1 forwards the server code and msg, and leaves the
                // previous adPosition untouched.
                sendResult(errorCode, obj.optString("msg"));
                return;
            }
            // 获取广告数据
            String access = obj.optString("userAccess");
            if (!TextUtils.isEmpty(access)) {
                // A non-empty userAccess replaces the current one and is persisted for later
                // requests and new loaders.
                userAccess = access;
                // 保存用户唯一标识
                prefs.putString("pref_useraccess", userAccess);
            }
            obj.optString("extdata");
            JSONObject posObj = obj.optJSONObject("position");
            // The sequence is cleared before rebuilding, so a reply without position makes
            // pickCreative return null and a -1 result.
            adPosition = null;
            if (posObj != null) {
                // 记录该位置广告的key，优化策略
                String key = posObj.optString("posId");
                adPosition = new AdSequence(key);

                // 缓存时间 ，单位秒
                int cacheTime = posObj.optInt("cacheExpire");
                // cacheExpire is multiplied by 1000, e.g. 30 becomes 30000.
                adPosition.setIndex(cacheTime * 1000);

                JSONArray pubAry = posObj.optJSONArray("publishes");

                // STEP 1 加载广告资源
                if (pubAry != null) {

                    // 广告组数量
                    int pubNum = pubAry.length();
                    List<AdGroup> pubList = new ArrayList<AdGroup>(pubNum);
                    adPosition.setGroups(pubList);

                    // 广告组列表
                    for (int j = 0; j < pubNum; j++) {
                        JSONObject pubObj = pubAry.optJSONObject(j);
                        if (pubObj == null) continue;
                        AdGroup adGroup = new AdGroup();
                        adGroup.setClickUrl(pubObj.optString("pubId"));
                        // The isDsp value feeds the shown flag that pickCreative checks when
                        // skipping.
                        adGroup.setShown(pubObj.optBoolean("isDsp"));
                        // The duration is multiplied by 1000, so 5 becomes 5000.
                        adGroup.setDuration(pubObj.optInt("duration") * 1000);
                        pubList.add(adGroup);

                        // 广告列表
                        JSONArray creativeAry = pubObj.optJSONArray("creatives");
                        if (creativeAry != null) {
                            int creativeNum = creativeAry.length();
                            List<AdItem> itemList = new ArrayList<AdItem>(creativeNum);
                            adGroup.setItems(itemList);

                            for (int k = 0; k < creativeNum; k++) {
                                JSONObject creativeObj = creativeAry.optJSONObject(k);
                                if (creativeObj == null) continue;

                                // 创建广告创意并加入列表
                                String id = creativeObj.optString("creativeId");
                                AdItem item = new AdItem(id);
                                itemList.add(item);
                                // Each item carries the position key and its group's click url, so
                                // it can be used apart from the group.
                                item.setAdId(key);
                                item.setClickUrl(adGroup.getClickUrl());
                                item.setType(creativeObj.optInt("creativeType"));
                                JSONArray trackAry = creativeObj.optJSONArray("trackings");
                                if (trackAry != null) {
                                    int trackNum = trackAry.length();
                                    List<AdItemEvent> eventList = new ArrayList<AdItemEvent>(trackNum);
                                    item.setEvents(eventList);
                                    for (int l = 0; l < trackNum; l++) {
                                        JSONObject trackObj = trackAry.optJSONObject(l);
                                        if (trackObj == null) continue;

                                        AdItemEvent event = new AdItemEvent();
                                        eventList.add(event);
                                        event.setEventType(trackObj.optInt("et"));

                                        JSONArray tkuAry = trackObj.optJSONArray("tkus");
                                        if (tkuAry != null) {
                                            int tkuNum = tkuAry.length();
                                            List<String> tkuList = new ArrayList<String>(tkuNum);
                                            for (int n = 0; n < tkuNum; n++) {
                                                // Each tracking entry is read as a string, keeping
                                                // the array order.
                                                tkuList.add(tkuAry.optString(n));
                                            }
                                            event.setTrackUrls(tkuList);
                                        }
                                    }

                                }

                                // 解析图片互动区域定义
                                float[] matrix = null;
                                boolean[] flags = null;
                                try {
                                    String regionStr = creativeObj.optString("region");
                                    String flagStr = creativeObj.optString("clickRegion");
                                    if (!TextUtils.isEmpty(regionStr) && !TextUtils.isEmpty(flagStr)) {
                                        FileLogger.log("region:" + regionStr + ", click region:" + flagStr);
                                        // Region values are split on ':' and parsed as floats. The
                                        // flag character at the same index sets the matching
                                        // boolean, so "0.1:0.2:0.5:0.6" with "1010" gives flags
                                        // true, false, true, false. A parse error or a flag string
                                        // shorter than the region list throws, and the catch sets
                                        // both arrays back to null.
                                        String[] stringItems = regionStr.split(":");
                                        matrix = new float[stringItems.length];
                                        flags = new boolean[stringItems.length];

                                        int index = 0;
                                        for (String string : stringItems) {
                                            matrix[index] = Float.parseFloat(string);
                                            if( flagStr.charAt(index) == '1'){
                                                flags[index] = true ;
                                            }else {
                                                flags[index] = false ;
                                            }
                                            index++;
                                        }
                                    }
                                } catch (Exception e) {
                                    FileLogger.log("compute click region error:" + e.getMessage());
                                    matrix = null;
                                    flags = null;
                                }

                                // 广告素材信息列表
                                JSONArray materialAry = creativeObj.optJSONArray("mediaFiles");
                                if (materialAry != null) {
                                    // 素材数量
                                    int materialNum = materialAry.length();
                                    // Status is reset and the material list attached only when the
                                    // array has at least one entry.
                                    if (materialNum > 0) {
                                        // 重置广告状态
                                        item.resetStatus(0);
                                        List<AdMaterial> materialList = new ArrayList<AdMaterial>(materialNum);
                                        item.setMaterials(materialList);

                                        for (int m = 0; m < materialNum; m++) {
                                            JSONObject materialObj = materialAry.optJSONObject(m);
                                            if (materialObj == null) continue;

                                            // 获取资源类型和路径
                                            AdMaterial material = new AdMaterial();
                                            materialList.add(material);
                                            // 广告素材内容
                                            material.setAltText(materialObj.optString("mediaFileId"));
                                            material.setType(materialObj.optInt("type"));
                                            material.setWidth(materialObj.optInt("width"));
                                            material.setHeight(materialObj.optInt("height"));
                                            material.setText(materialObj.optString("txt"));
                                            material.setUrl(materialObj.optString("url"));
                                            material.setFormat(materialObj.optInt("event"));
                                            material.setValue(materialObj.optString("value"));
                                            material.setFilePath(materialObj.optString("backdata"));
                                            // The same matrix and flags arrays are shared by every
                                            // material of this item.
                                            material.setMatrix(matrix);
                                            material.setFlags(flags);
                                            // Only index 0 becomes the main material, so a null
                                            // first entry leaves the item without one.
                                            if (m == 0) item.setMainMaterial(material);
                                        } // End 广告素材列表
                                    }
                                } // End 广告素材列表

                            } // End 广告列表
                        }
                    } // End 广告组列表
                }
            }

            // 把网络返回的数据存入到缓存中
            if (adPosition != null && fromNet) {
                try {
                    // Only fresh network replies for style 9 are stored, as the raw response text
                    // that loadFromCache parses again. The inner catch keeps a storage failure
                    // from dropping the ad.
                    if (posStyleType == 9) {
                        FileLogger.log("广告信息保存到缓存");
                        prefs.putString(keyForPosition("pref_adspace"), response);
                        prefs.putInt(keyForPosition("pref_type"), posStyleType);
                    }
                } catch (Exception e) {
                    FileLogger.log("保存广告信息失败:" + e.getMessage());
                }
            }

            // 直接尝试获取广告数据
            Serializable ad = pickCreative(!fromNet, adIndex);
            // The pick above starts at adIndex and skips shown groups only for cached data. run
            // sets adIndex to 0 before network parses, while cache loads continue from the last
            // index.
            if (ad == null) {
                sendResult(-1, "广告数据为空");
                return;
            }
            // 发送广告成功消息
            Bundle b = new Bundle();
            b.putInt("status", 1);
            b.putBoolean("LOOP", loopEnabled);
            b.putSerializable("data", ad);
            sendMessage(b);
        } catch (Exception e) {
            // Clearing the sequence makes later picks return null until a reply parses
            // successfully.
            FileLogger.log("handle ad content error:" + e.getMessage());
            // 保存空广告数据
            adPosition = null;
            sendResult(-1, e.getMessage());
        }
    }

    /**
     * 生成带广告位Id的缓存键
     *
     * @param key 缓存键前缀
     * @return 带广告位Id后缀的缓存键
     */
    private String keyForPosition(String key) {
        // Example: prefix "pref_type" with slot "p1" gives "pref_type_p1".
        return key + "_" + adPosId;
    }

    /**
     * 保存广告数据到缓存
     *
     * @param response 广告数据
     */
    private void saveToCache(String response) {
        try {
            // Applies the same type 9 rule and keys as the save inside parseResponse.
            if (posStyleType == 9) {
                FileLogger.log("广告信息保存到缓存");
                prefs.putString(keyForPosition("pref_adspace"), response);
                prefs.putInt(keyForPosition("pref_type"), posStyleType);
            }
        } catch (Exception e) {
            FileLogger.log("保存广告信息失败:" + e.getMessage());
        }
    }

    /**
     * 获取广告请求地址
     *
     * @return 请求地址
     */
    private static String getRequestUrl() {
        // Test mode in AdManager selects the test server.
        return AdManager.isTestMode() ? "http://203.0.113.29/api/client/cashow"
                : "http://adserver.example/api/client/cashow";
    }

    /**
     * 事件处理接口
     */
    @Override
    public final void run() {
        // 第一步： 检查网络连接
        if (!SystemUtils.isNetworkConnected(mContext)) {
            // With no connection, the cache is tried with errorOnFail true, so a cache miss
            // reports a network error.
            FileLogger.log("属于轮播或网络异常，从缓存读取广告");
            // 读取失败错误
            loadFromCache(true);
            // 返回
            return;
        }
        // 获取接口地址
        String eventUrl = AdManager.isTestMode() ? "http://203.0.113.29/api/client/cashow"
                : "http://adserver.example/api/client/cashow";

        // 编码请求参数
        String adParam = getAdParam();
        // A null parameter string aborts with -1 before any request.
        if (adParam == null) {
            sendResult(-1, "请求参数为空或不正确");
            return;
        }

        // 获取广告数据
        String response = HttpUtil.request(eventUrl, adParam, null);

        // No response falls back to the cache, and a miss reports -1 "其他错误".
        if (response == null) {
            FileLogger.log("从网络获取广告信息失败，改为从缓存读取");
            // 错误返回
            loadFromCache(false);
            return;
        }
        // Each network reply restarts the selection at the first group.
        adIndex = 0;
        // 处理数据
        parseResponse(response, true);
    }

    /**
     * 获取请求广告的参数
     *
     * @return 网络请求参数
     */
    private String getAdParam() {
        // 获取设备信息
        AdManager adManager = AdManager.getInstance();
        // Values are appended as raw key=value pairs without encoding here. customData is already
        // URL-encoded by setCustomData, and the joined string goes through buildRequestParams.
        StringBuffer paramsBuffer = new StringBuffer();
        // 广告位Id，必须存在
        paramsBuffer.append("posId=" + adPosId);
        // 广告位风格
        paramsBuffer.append("&posStyleType=" + (posStyleType == 9 ? 8 : posStyleType));
        // 广告请求次数
        if (countPerPos > 0) {
            paramsBuffer.append("&countPerPos=" + countPerPos);
        }
        // 用户唯一标识
        paramsBuffer.append("&userAccess=" + userAccess);

        // 添加定位
        String lctString = adManager.getLocation();
        if (!TextUtils.isEmpty(lctString)) {
            paramsBuffer.append("&lct=" + lctString);
        }

        // 广告尺寸
        if (adWidth > 0 && adHeight > 0) {
            paramsBuffer.append("&aw=" + adWidth + "&ah=" + adHeight);
        }

        // Landscape maps to 2, portrait to 1, and anything else to 0.
        int orientation = 0;
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientation = 2;
        } else if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            orientation = 1;
        }
        // 屏幕方向
        paramsBuffer.append("&lt=" + orientation);

        // 添加网络类型
        paramsBuffer.append("&net=" + SystemUtils.getNetworkType(mContext));

        // 最小多媒体时间
        if (minMediaLength > 0) {
            paramsBuffer.append("&mml=" + minMediaLength);
        }

        // 视频或者声音的超时时间
        if (videoTimeout > 0) {
            paramsBuffer.append("&vtt=" + videoTimeout);
        }

        // 用户自定义数据
        if (!TextUtils.isEmpty(customData)) {
            paramsBuffer.append("&" + "customData=" + customData);
        }

        // 获取其他配置参数
        String configParamString = adManager.getConfigParamString();
        if (!TextUtils.isEmpty(configParamString)) {
            paramsBuffer.append("&" + configParamString);
        }

        // 添加IP和MAC
        String[] values = SystemUtils.getIpAndMac(mContext);
        // IP and MAC are each added only when that array slot is non-null.
        if (values != null && values[0] != null) {
            paramsBuffer.append("&ip=" + values[0]);
        }
        if (values != null && values[1] != null) {
            paramsBuffer.append("&mac=" + values[1]);
        }

        // 调试模型
        if (AdManager.isTestMode()) {
            paramsBuffer.append("&isTestModel=true");
        }

        return buildRequestParams(paramsBuffer.toString());
    }

    /**
     * 获取当前平台类型
     *
     * @return 平台类型
     */
    private static int getPlatformType() {
        // Always returns 0.
        return 0;
    }


    /**
     * 刷新用户配置
     */
    private void reloadPrefs() {
        // 初始化软件配置参数
        prefs = new PreferenceStore(mContext);
        //  初始化DirectAccess号码
        userAccess = prefs.getString("pref_useraccess");
    }


    /**
     * 设置用户自定义数据
     *
     * @param customData 用户自定义数据，会进行UTF-8编码
     */
    public final void setCustomData(String customData) {
        // A null argument is ignored, and an encoding error leaves the previous value in place.
        if (customData != null) {
            try {
                customData = URLEncoder.encode(customData, "UTF-8");
                this.customData = customData;
            } catch (UnsupportedEncodingException e) {
            }
        }
    }
}
