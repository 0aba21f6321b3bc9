package com.cn21.ued.apm.util;

import android.content.Context;

import com.cn21.ued.apm.config.AgentConfig;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * APM入口：记录自定义事件
 */
public final class UEDAgent {
    /**
     * 上报在这一个线程上依次进行
     */
    private static final ExecutorService REPORTER = Executors.newSingleThreadExecutor();

    /**
     * 把事件（以制表符分隔：事件ID、键值的JSON或"-"、毫秒时间）存入customevent_cache，
     * 然后在后台上报缓存的自定义事件和异常。首次上报前，DES密钥取自manifest的E189CN_APPKEY。
     */
    public static void trackCustomKVEvent(Context context, String eventId, Map<String, String> kv) {
        if (!AgentConfig.enabled)
            return;
        final Context appContext = context.getApplicationContext();
        String record = eventId
                + "\t" + (kv == null ? "-" : StringUtils.valueOrDefault(new JSONObject(kv).toString(), "-"))
                + "\t" + System.currentTimeMillis();
        ApmCacheDao.saveCustomEventCache(appContext, record);
        REPORTER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (StringUtils.isEmpty(AgentConfig.key))
                        AgentConfig.key = DeviceInfoUtil.getAppKey(appContext);
                    ApmCacheDao.reportCustomEventCache(appContext);
                    ApmCacheDao.reportExceptionCache(appContext);
                } catch (Exception ignored) {
                }
            }
        });
    }
}
