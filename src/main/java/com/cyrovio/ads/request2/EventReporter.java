/*
 * Formats one ad event as a comma-joined record and posts all pending records to a tracking
 * endpoint, keeping them in preferences until a reply arrives. addEvent builds the record in one
 * of two layouts, chosen by the self or union report type. run holds a class-wide lock while it
 * reads the cached records for the current type, appends the new one with ';', saves the merged
 * string, posts it, and clears the cache once any reply comes back. The reply is then parsed
 * outside the lock, so records from offline or failed attempts are sent again on the next run.
 */
package com.cyrovio.ads.request2;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.cloudapm.agent.android.instrumentation.JSONObjectInstrumentation;
import com.cyrovio.ads.log.FileLogger;
import com.cyrovio.ads.manage.AdManager;
import com.cyrovio.ads.model.AdResponse;
import com.cyrovio.ads.model.DeviceInfo;
import com.cyrovio.ads.util.PreferenceStore;
import com.cyrovio.ads.util.SystemUtils;

import org.json.JSONObject;

/**
 * 事件上报
 */
public final class EventReporter extends AdTask {
    /** 保存事件上报信息的key */
    private static final String SELF_KEY = "pref_report_self";

    /** 保存事件上报信息的key */
    private static final String UNION_KEY = "pref_report_union";

    /** 自有关键字 */
    private static int TYPE_SELF = 1;

    /** 联盟关键字 */
    private static int TYPE_UNION = 2;

    /** 锁对象 */
    private static final Object LOCK = new Object();

    /** 上次缓存的待上报事件 */
    private String pendingEvents = null;

    /** 软件配置参数 */
    private PreferenceStore prefs = null;

    /** 上报类型 */
    private int reportType = TYPE_SELF;

    /**
     * 构造函数
     *
     * @param context 上下文对象
     * @param handler 结果回调
     */
    public EventReporter(Context context, Handler handler) {
        super(context, handler);
        prefs = new PreferenceStore(context);
    }

    /**
     * 添加广告事件数据
     *
     * @param item 广告数据
     */
    public final void addEvent(final AdResponse item) {
        // A null item is ignored, and each call replaces the pending record. A self record is
        // type, adId, impression url, slot, landing url, file path, then timestamp. An empty path
        // yields ",," so the record still has seven fields.
        if (item == null) return;
        if (reportType == TYPE_SELF) {
            pendingEvents = item.getType() + "," + item.getAdId() + "," + item.getImpressionUrl() + "," + item.getAdSlotId() + "," + item.getLandingUrl() + ","
                    + (!TextUtils.isEmpty(item.getFilePath()) ? (item.getFilePath() + ",") : ",") + System.currentTimeMillis();
        } else {
            // A union record has four fields: type, adId, icon url and body.
            pendingEvents = item.getType() + "," + item.getAdId() + "," + item.getIconUrl() + "," + item.getBody();
        }
    }

    @Override
    protected final int getMessageType() {
        // Tags messages from this task as type 2; AdLoader uses 1.
        return 2;
    }

    /**
     * 事件处理接口
     */
    @Override
    public final void run() {
        String response;
        // LOCK is static, so every instance serializes the read, merge, save and clear steps on
        // the shared preference keys.
        synchronized (LOCK) {
            String trks = null;
            // 第一步：判断是否有必要上报广告事件
            if (prefs != null) {
                FileLogger.log("从缓存读取事件");
                String key = (reportType == TYPE_SELF) ? SELF_KEY : UNION_KEY;
                trks = prefs.getString(key);
            }
            // With nothing cached and nothing pending, run returns without any message. An empty
            // cache uses the pending record alone, and otherwise cache and pending join as "a;b".
            if (TextUtils.isEmpty(trks)) {
                if (pendingEvents == null) {
                    FileLogger.log("没有必要上报事件");
                    return;
                } else {
                    trks = pendingEvents;
                    // The merged string is saved before any network step, so an offline or failed
                    // post keeps it for the next run.
                    saveCache(trks);
                }
            } else {
                if (pendingEvents != null) {
                    trks = trks + ";" + pendingEvents;
                }
                // 因为后面会做清空缓存的操作，所以先无条件的保存一份数据
                saveCache(trks);
            }
            if (TextUtils.isEmpty(trks)) return;

            // 第二步： 检查网络连接
            if (!SystemUtils.isNetworkConnected(mContext)) {
                // Offline, the records stay cached and a network error is sent.
                sendNetworkError();
                return;
            }

            // 第三步： 请求上报
            // 获取接口地址
            String eventUrl = "http://adserver.example/";
            if (AdManager.isTestMode()) {
                eventUrl = "http://203.0.113.29/";
            }

            // The endpoint path depends on the report type, matching the cache key used above.
            if (reportType == TYPE_SELF) {
                eventUrl += "api/client/ctrack";
            } else {
                eventUrl += "api/client/platform/ptrack";
            }

            // 编码上报参数
            String trkParam = getAdParam(trks);
            if (trkParam == null) {
                sendResult(-1, "请求参数为空或不正确");
                return;
            }

            // 上报事件
            response = HttpUtil.request(eventUrl, trkParam, null);

            // 处理结果
            if (response == null) {
                // A null reply keeps the cache and sends -1. Any non-null reply clears the cache
                // below, whatever result code it carries.
                sendResult(-1, "其他错误");
                return;
            }
            // 清空缓存
            saveCache(null);
        }

        // 处理上报结果
        try {
            // Result 1 reports success. Other codes forward the server msg, and an unparsable
            // reply sends -1.
            JSONObject object = JSONObjectInstrumentation.init(response);
            int result = object.optInt("result");
            if (result == 1) {
                // 上报成功
                sendSuccess();
            } else {
                // 上报错误
                sendResult(result, object.optString("msg"));
            }
        } catch (Exception e) {
            sendResult(-1, e.getMessage());
        }
    }

    /**
     * 设置上报类型
     *
     * @param type 类型，TYPE_SELF自有，TYPE_UNION联盟
     */
    private void setReportType(int type) {
        // The type selects both the cache key and the endpoint path.
        this.reportType = type;
    }

    /**
     * 获取上报参数
     *
     * @param trks 事件字符串
     */
    private String getAdParam(String trks) {
        AdManager adManager = AdManager.getInstance();
        StringBuffer param = new StringBuffer();
        // The trks string is inserted as is. lct is added whenever it is non-null, and mnc and
        // imei only when AdManager returns a device config.
        param.append("trks=" + trks);
        // 添加网络类型
        param.append("&net=" + SystemUtils.getNetworkType(mContext));
        // 添加定位
        String lctString = adManager.getLocation();
        if (lctString != null) {
            param.append("&lct=" + lctString);
        }

        // 添加时间戳
        param.append("&timestamp=" + System.currentTimeMillis());
        // 添加设备相关信息
        DeviceInfo device = adManager.getDeviceConfig();
        if (device != null) {
            param.append("&mnc=" + device.getMnc());
            param.append("&imei=" + device.getImei());

        }
        // 添加MAC和IP
        String[] itemArray = SystemUtils.getIpAndMac(mContext);
        if (itemArray != null && itemArray[0] != null) {
            param.append("&ip=" + itemArray[0]);
        }
        if (itemArray != null && itemArray[1] != null) {
            param.append("&mac=" + itemArray[1]);
        }
        // 调试模型
        if (AdManager.isTestMode()) {
            param.append("&isTestModel=true");
        }

        return buildRequestParams(param.toString());
    }

    /**
     * 获取上报地址
     *
     * @return 上报地址
     */
    private String getReportUrl() {
        // Builds the same URL that run assembles inline.
        String eventUrl = "http://adserver.example/";
        // 获取接口地址
        if (AdManager.isTestMode()) {
            eventUrl = "http://203.0.113.29/";
        }

        if (reportType == TYPE_SELF) {
            eventUrl += "api/client/ctrack";
        } else {
            eventUrl += "api/client/platform/ptrack";
        }
        return eventUrl;
    }

    /**
     * 读取事件数据
     *
     * @return 事件缓存
     */
    private String readCache() {
        // 从缓存读取数据
        String trks = null;
        // Reads the cached string for the current report type, or null when prefs is null.
        if (prefs != null) {
            FileLogger.log("从缓存读取事件");
            String key = (reportType == TYPE_SELF) ? SELF_KEY : UNION_KEY;
            trks = prefs.getString(key);
        }

        return trks;
    }

    /**
     * 补上上次未上报的数据
     *
     * @return 需要上报的事件字符串
     */
    private String mergePendingEvents() {
        // 补上上次未上报的数据
        String trks = null;
        // Performs the same merge as the start of run: cache joined with pending by ';', saved,
        // and returned; null when both are absent.
        if (prefs != null) {
            FileLogger.log("从缓存读取事件");
            String key = (reportType == TYPE_SELF) ? SELF_KEY : UNION_KEY;
            trks = prefs.getString(key);
        }
        if (TextUtils.isEmpty(trks)) {
            if (pendingEvents == null) {
                FileLogger.log("没有必要上报事件");
                return null;
            } else {
                trks = pendingEvents;
            }
        } else {
            if (pendingEvents != null) {
                trks = trks + ";" + pendingEvents;
            }
        }
        // 把当前的事件保存在本地
        saveCache(trks);
        return trks;
    }

    /**
     * 保存事件数据到本地文件
     *
     * @param data 待上报事件字符串
     */
    private void saveCache(String data) {

        // 保存当前的事件列表
        if (prefs != null) {
            String key = (reportType == TYPE_SELF) ? SELF_KEY : UNION_KEY;
            // Null is stored as an empty string, which run's TextUtils.isEmpty check treats as
            // nothing cached.
            if (data == null) {
                data = "";
                FileLogger.log("清空事件缓存");
            } else {
                FileLogger.log("记录事件缓存");
            }
            prefs.putString(key, data);
        }
    }

}
