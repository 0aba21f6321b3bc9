/*
 * Holds agent-wide settings as public static fields that any code can read or reassign at runtime.
 * Defaults include enabled=true, debugMode=true, samplingRate "0" and several "v1.2" version
 * strings. filterRules maps rule names to rule strings and is queried through hasFilterRule; it
 * and extraParams are raw Map types, so their entries are untyped.
 */
package com.cn21.ued.apm.config;

import com.cn21.ued.apm.util.StringUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 配置管理，包含用户配置
 */
public final class AgentConfig {
    /**
     * report接口 url
     */
    public static String reportUrl;
    /**
     * 配置接口 url
     */
    public static String configUrl;
    /**
     * app id
     */
    public static String appId = "";
    /**
     * app key
     */
    public static String appKey = "";
    /**
     * 渠道号
     */
    public static String channelId = "";
    /**
     * 设备ID
     */
    public static String deviceId = "";
    /**
     * 用户ID
     */
    public static String userId = "";

    /**
     * sessionid
     */
    public static String sessionId = "";

    /**
     * 用户token
     */
    public static String token = "";

    /**
     * 采样率
     */
    public static String samplingRate = "0";
    /**
     * 是否开启SDK
     */
    public static boolean enabled = true;
    /**
     * 是否开启调试模式
     */
    public static boolean debugMode = true;
    /**
     * 日志的cache目录
     */
    public static String cacheDir;
    /**
     * 日志程度
     */
    public static String logLevel;
    /**
     * 上次上报时间
     */
    public static long lastUploadTime = 0L;
    //额外参数
    public static Map extraParams = new HashMap();
    /**
     * 通用参数
     */
    public static String key;
    public static String packageName;
    public static String buildNumber;
    public static String apiVersion = "v1.2";
    public static String protocolVersion = "v1.2";
    public static String formatVersion = "v1.2";
    public static String schemaVersion = "v1.2";
    public static String legacyVersion = "v1.1";
    public static String locale;
    public static String region;
    public static String processName;
    public static String agentTag;
    /**
     * 重传次数
     */
    public static int retryCount = 0;

    /**
     * 过滤规则，按规则名称存放
     */
    public static Map filterRules = new HashMap();

    /**
     * 主机名
     */
    public static String hostUrl;
    /**
     * 开始时间
     */
    public static Date startDate;
    /**
     * 结束时间
     */
    public static Date endDate;

    /**
     * 根据规则名称判断是否存在过滤规则
     * @param ruleName 过滤规则名称
     * @return 如果存在则返回true，否则false
     */
    public static boolean hasFilterRule(String ruleName) {
        // A null or empty rule map means no rule, so the answer is false without any lookup.
        if (filterRules == null) {
            return false;
        } else if (filterRules.size() == 0) {
            return false;
        }
        // The stored value is cast to String, so a non-String value throws ClassCastException; an
        // unknown name yields null, and the answer is the negation of StringUtils.isEmpty on
        // whatever value was found.
        String rule = (String) filterRules.get(ruleName);
        return !StringUtils.isEmpty(rule);
    }
}
