// Stand-in for the push server's REST API (http://push.example/api/..., the prefix of
// com.cn21.push.api.HttpClient) and the MQTT broker it hands out. The broker is real: Moquette,
// started in-process on this machine's port 1883. The REST part answers the endpoints the push client calls
// in the shapes it parses (RegisterResponseParser, SubcribePubInfoRes, PubInfo, OpenIdCache),
// keeping devices and subscriptions in memory.
package standin;

import com.cn21.push.util.Crypto;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptConnectMessage;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class PushStandIn {

    public static final String HOST = "push.example";
    public static final String BROKER_HOST = brokerHost();
    public static final int BROKER_PORT = 1883;
    /** The account getServer hands out; the password travels encrypted with the app secret. */
    public static final String BROKER_USER = "push";
    public static final String BROKER_PASSWORD = "push-broker-password";
    public static final int KEEPALIVE = 60;

    /** appId -> app secret, as the app registers (MyApplication.initPush). */
    static final Map<String, String> APP_SECRETS = new ConcurrentHashMap<>();
    /** pubId -> package of the app that shows its messages (getPubAccount.do). */
    static final Map<String, String> PUB_PACKAGES = new ConcurrentHashMap<>();

    static {
        APP_SECRETS.put("3275145", "YOUR_PUSH_APP_SECRET");
        PUB_PACKAGES.put("3275649", "com.lhbg.qlyxqta.upsk");
    }

    /** device facts (appId|imei|sn|model) -> deviceId */
    static final Map<String, String> DEVICES = new ConcurrentHashMap<>();
    /** deviceId -> (pubId -> openId) */
    static final Map<String, Map<String, String>> SUBSCRIPTIONS = new ConcurrentHashMap<>();
    /** deviceId -> pubIds the device's PushService listens for (getServer.do) */
    static final Map<String, Set<String>> SERVER_TOPICS = new ConcurrentHashMap<>();
    /** MQTT client id -> topics it subscribed to on the broker */
    static final Map<String, Set<String>> BROKER_SUBSCRIPTIONS = new ConcurrentHashMap<>();
    /** MQTT client id -> password it connected with */
    static final Map<String, String> BROKER_PASSWORDS = new ConcurrentHashMap<>();

    private static Server broker;
    private static int nextId = 1;

    private PushStandIn() {
    }

    /** Registers the REST stand-in for push.example on the shared StandInServer. */
    /** The broker listens on the address that stubs/hosts gives the stand-ins. */
    private static String brokerHost() {
        try {
            return StandInServer.address().getHostAddress();
        } catch (IOException e) {
            return "127.0.0.1";
        }
    }

    public static void register() {
        StandInServer.register(HOST, PushStandIn::handle);
    }

    /** Starts Moquette on this machine's port 1883 once; anonymous and any user allowed, no persistence. */
    public static synchronized void startBroker() throws IOException {
        if (broker != null) {
            return;
        }
        Properties props = new Properties();
        props.setProperty("host", BROKER_HOST);
        props.setProperty("port", String.valueOf(BROKER_PORT));
        props.setProperty("allow_anonymous", "true");
        props.setProperty("persistence_enabled", "false");
        props.setProperty("telemetry_enabled", "false");
        props.setProperty("websocket_port", "disabled");
        Server server = new Server();
        server.startServer(new MemoryConfig(props), Collections.singletonList(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "PushStandIn";
            }

            @Override
            public void onConnect(InterceptConnectMessage msg) {
                byte[] password = msg.getPassword();
                if (password != null) {
                    BROKER_PASSWORDS.put(msg.getClientID(), new String(password, StandardCharsets.UTF_8));
                }
            }

            @Override
            public void onSubscribe(InterceptSubscribeMessage msg) {
                BROKER_SUBSCRIPTIONS.computeIfAbsent(msg.getClientID(), k -> ConcurrentHashMap.newKeySet())
                        .add(msg.getTopicFilter());
                System.out.println("[push broker] " + msg.getClientID() + " subscribed to " + msg.getTopicFilter());
                synchronized (BROKER_SUBSCRIPTIONS) {
                    BROKER_SUBSCRIPTIONS.notifyAll();
                }
            }

            @Override
            public void onSessionLoopError(Throwable error) {
                error.printStackTrace();
            }
        }));
        broker = server;
    }

    public static synchronized void stopBroker() {
        if (broker != null) {
            broker.stopServer();
            broker = null;
            BROKER_SUBSCRIPTIONS.clear();
            BROKER_PASSWORDS.clear();
        }
    }

    /** Publishes a message (QoS 0, not retained) through the broker to the topic's subscribers. */
    public static void publish(String topic, String payload) {
        broker.internalPublish(MqttMessageBuilders.publish()
                .topicName(topic)
                .retained(false)
                .qos(MqttQoS.AT_MOST_ONCE)
                .payload(Unpooled.copiedBuffer(payload.getBytes(StandardCharsets.UTF_8)))
                .build(), "PushStandIn");
    }

    /** Waits until some MQTT client has subscribed to the topic; false on timeout. */
    public static boolean awaitSubscription(String topic, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (BROKER_SUBSCRIPTIONS) {
            while (!isSubscribedOnBroker(topic)) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return false;
                }
                BROKER_SUBSCRIPTIONS.wait(left);
            }
        }
        return true;
    }

    public static boolean isSubscribedOnBroker(String topic) {
        for (Set<String> topics : BROKER_SUBSCRIPTIONS.values()) {
            if (topics.contains(topic)) {
                return true;
            }
        }
        return false;
    }

    /** The password the MQTT client connected with (the client decrypts it from getServer's answer). */
    public static String brokerPassword(String clientId) {
        return BROKER_PASSWORDS.get(clientId);
    }

    /** pubId -> openId of the device's subscriptions made through subscribe.do. */
    public static Map<String, String> subscriptions(String deviceId) {
        Map<String, String> subs = SUBSCRIPTIONS.get(deviceId);
        return subs == null ? Collections.<String, String>emptyMap() : new LinkedHashMap<>(subs);
    }

    public static Set<String> devices() {
        return new LinkedHashSet<>(DEVICES.values());
    }

    /** Forgets devices and subscriptions (the broker keeps running). */
    public static void reset() {
        DEVICES.clear();
        SUBSCRIPTIONS.clear();
        SERVER_TOPICS.clear();
    }

    static void handle(StandInServer.Request request) throws IOException {
        String appId = request.exchange.getRequestHeaders().getFirst("appId");
        String p = request.exchange.getRequestHeaders().getFirst("p");
        String sign = request.exchange.getRequestHeaders().getFirst("sign");
        String secret = appId == null ? null : APP_SECRETS.get(appId);
        if (secret == null || p == null || sign == null) {
            request.json(error(10001, "unknown app or missing parameters"));
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        try {
            // The client URL-encodes p for the header and signs the raw encoded params.
            p = URLDecoder.decode(p, "UTF-8");
            if (!sign.equals(md5Hex(p + secret))) {
                request.json(error(10002, "bad sign"));
                return;
            }
            StandInServer.parse(Crypto.decrypt(p, secret), params);
        } catch (Exception e) {
            request.json(error(10003, "bad parameters"));
            return;
        }

        String path = request.path.replaceFirst("^/api/", "");
        switch (path) {
            case "register.do": {
                String facts = appId + "|" + params.get("imei") + "|" + params.get("sn") + "|" + params.get("model");
                String deviceId = DEVICES.computeIfAbsent(facts, k -> newId("D"));
                request.json(serverInfo(deviceId, secret));
                break;
            }
            case "getServer.do": {
                String deviceId = params.get("deviceId");
                Set<String> topics = SERVER_TOPICS.computeIfAbsent(deviceId, k -> ConcurrentHashMap.newKeySet());
                for (String pubId : params.getOrDefault("pubId", "").split(",")) {
                    if (!pubId.isEmpty()) {
                        topics.add(pubId);
                    }
                }
                request.json(serverInfo(deviceId, secret));
                break;
            }
            case "subscribe.do": {
                String deviceId = params.get("deviceId");
                String pubId = params.get("pubId");
                Map<String, String> subs = SUBSCRIPTIONS.computeIfAbsent(deviceId, k -> new ConcurrentHashMap<>());
                // Subscribing again keeps the openId given the first time.
                String openId = subs.computeIfAbsent(pubId, k -> newId("O"));
                request.json("{\"errorCode\":0,\"errorMsg\":\"\",\"openId\":\"" + openId + "\"}");
                break;
            }
            case "unSubscribe.do": {
                Map<String, String> subs = SUBSCRIPTIONS.get(params.get("deviceId"));
                if (subs == null || subs.remove(params.get("pubId")) == null) {
                    request.json(error(15003, "not subscribed"));
                } else {
                    request.json(error(0, ""));
                }
                break;
            }
            case "getSubscribeList.do": {
                StringBuilder list = new StringBuilder();
                for (Map.Entry<String, String> sub : subscriptions(params.get("deviceId")).entrySet()) {
                    list.append(list.length() == 0 ? "" : ",")
                            .append("{\"pubId\":\"").append(sub.getKey())
                            .append("\",\"openId\":\"").append(sub.getValue()).append("\"}");
                }
                request.json("{\"errorCode\":0,\"errorMsg\":\"\",\"subscribeList\":[" + list + "]}");
                break;
            }
            case "getPubAccount.do": {
                String pkg = PUB_PACKAGES.get(params.get("pubId"));
                if (pkg == null) {
                    request.json(error(15001, "unknown pub account"));
                } else {
                    request.json("{\"errorCode\":0,\"errorMsg\":\"\",\"pubInfo\":{\"pubId\":\"" + params.get("pubId")
                            + "\",\"appPackageName\":\"" + pkg + "\"},\"packageList\":[\"" + pkg + "\"]}");
                }
                break;
            }
            case "unbind/accountInfo.do":
                request.json(error(0, ""));
                break;
            default:
                request.notFound();
        }
    }

    private static String serverInfo(String deviceId, String secret) {
        String passwd;
        try {
            passwd = Crypto.encrypt(BROKER_PASSWORD, secret);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return "{\"errorCode\":0,\"errorMsg\":\"\",\"deviceId\":\"" + deviceId + "\",\"keepalive\":" + KEEPALIVE
                + ",\"server\":{\"ip\":\"" + BROKER_HOST + "\",\"port\":\"" + BROKER_PORT + "\",\"user\":\""
                + BROKER_USER + "\",\"passwd\":\"" + passwd + "\"}}";
    }

    private static String error(int code, String msg) {
        return "{\"errorCode\":" + code + ",\"errorMsg\":\"" + msg + "\"}";
    }

    private static synchronized String newId(String prefix) {
        return prefix + System.currentTimeMillis() + "-" + (nextId++);
    }

    private static String md5Hex(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
