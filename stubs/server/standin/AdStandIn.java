package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.imageio.ImageIO;

/**
 * Stand-in for the ad service of the ad SDK (com.cyrovio.ads): adserver.example (placement list
 * /api/client/fetchAlliance, ads /api/client/cashow, event reports /api/client/ctrack and
 * /api/client/platform/ptrack), adshows.example (ad images, landing page, tracking URLs) and the
 * Youdao platform gorgon.youdao.com (/gorgon/request.s).
 *
 * Requests carry their parameters the way the SDK sends them: adserver ones as "paras", XXTEA with
 * the app secret as key, in hex (AdTask.buildRequestParams); Youdao ones as "s", DES with the
 * platform key, in Base64 (request.AdLoader). This stand-in decrypts them with its own
 * counterparts, answers in the JSON the SDK's loaders parse, and keeps every tracking call.
 */
public final class AdStandIn implements StandInServer.Host {

    /** App keys and their secrets; the app's own pair from StartActivity is known. */
    public static final Map<String, String> APPS = new ConcurrentHashMap<>();
    /** Key of the Youdao platform this stand-in names in its placement lists. */
    public static final String YOUDAO_KEY = "ydsecret";

    /** Answer "no ad": an empty placement list and no ad from cashow. */
    public static volatile boolean noAds = false;
    /**
     * Platform the placement list names: "self", "youdao", "default" (only the default ad), or any
     * other name, for a platform the SDK does not know.
     */
    public static volatile String platform = "self";
    /** Creatives per ad; more than one makes a loop (pager) ad. */
    public static volatile int creatives = 1;
    /** How long the SDK may keep a placement list (its expireTime is now + this). */
    public static volatile long arrangementTtlMillis = 10 * 60 * 1000L;

    /** Ad requests, each "host/path?decrypted parameters", in arrival order. */
    public static final List<String> requests = new CopyOnWriteArrayList<>();
    /** Tracking calls: event reports as "host/path?decrypted parameters", tracking URLs as requested. */
    public static final List<String> tracked = new CopyOnWriteArrayList<>();

    private static final String SHOWS = "http://adshows.example";

    static {
        reset();
    }

    /** Registers the three hosts on StandInServer and starts it. */
    public static void start() throws IOException {
        AdStandIn standIn = new AdStandIn();
        StandInServer.register("adserver.example", standIn);
        StandInServer.register("adshows.example", standIn);
        StandInServer.register("gorgon.youdao.com", standIn);
        StandInServer.start();
    }

    /** Back to the defaults, with empty request and tracking lists. */
    public static void reset() {
        APPS.clear();
        APPS.put("YOUR_AD_APP_ID", "YOUR_AD_PUBLIC_KEY");
        noAds = false;
        platform = "self";
        creatives = 1;
        arrangementTtlMillis = 10 * 60 * 1000L;
        requests.clear();
        tracked.clear();
    }

    @Override
    public void handle(StandInServer.Request request) throws IOException {
        String host = request.exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        String path = request.path;
        if (host.equals("gorgon.youdao.com")) {
            youdao(request);
        } else if (host.equals("adshows.example")) {
            if (path.startsWith("/img/")) {
                image(request);
            } else if (path.startsWith("/landing")) {
                request.reply(200, "text/html; charset=utf-8",
                        "<html><body><h1>Ad landing page</h1></body></html>".getBytes(StandardCharsets.UTF_8));
            } else {
                track(request, host);
            }
        } else if (path.equals("/api/client/fetchAlliance")) {
            Map<String, String> params = decryptParams(request, host);
            request.json(params == null ? fail("bad params") : arrangement(params).toString());
        } else if (path.equals("/api/client/cashow")) {
            Map<String, String> params = decryptParams(request, host);
            request.json(params == null ? fail("bad params") : noAds ? fail("no ad") : ad(params).toString());
        } else if (path.startsWith("/api/client/")) {
            track(request, host);
        } else {
            request.notFound();
        }
    }

    // ---- adserver.example ----

    /** Placement list: which platforms to try for the slot, and the default ad. */
    private static JsonObject arrangement(Map<String, String> params) {
        String posId = params.get("posId");
        int type = parseInt(params.get("posStyleType"), 6);
        JsonObject answer = new JsonObject();
        answer.addProperty("result", 1);
        JsonArray platforms = new JsonArray();
        answer.add("platforms", platforms);
        if (noAds) {
            answer.addProperty("expireTime", 0);
            return answer;
        }
        answer.addProperty("expireTime", System.currentTimeMillis() + arrangementTtlMillis);
        answer.add("defCreative", creative(posId, type, 0));
        if (platform.equals("self")) {
            JsonObject self = new JsonObject();
            self.addProperty("pName", "self");
            self.addProperty("pPosId", posId);
            platforms.add(self);
        } else if (platform.equals("youdao")) {
            JsonObject youdao = new JsonObject();
            youdao.addProperty("pName", "youdao");
            youdao.addProperty("pAppId", "yd-app");
            // The SDK reads the key as reversed Base64.
            youdao.addProperty("pPublicKey", new StringBuilder(
                    Base64.getEncoder().encodeToString(YOUDAO_KEY.getBytes(StandardCharsets.UTF_8))).reverse().toString());
            youdao.addProperty("pPosId", "yd-" + posId);
            youdao.addProperty("impTracker", SHOWS + "/track/alliance/imp?pv={pv}&cid={X-Creativeid}");
            youdao.addProperty("impFailTracker", SHOWS + "/track/alliance/fail?pv={pv}");
            youdao.addProperty("clkTracker", SHOWS + "/track/alliance/click?pv={pv}&ts={timestamp}&cid={X-Creativeid}");
            youdao.addProperty("thirdParams", "X-Creativeid");
            platforms.add(youdao);
        } else if (!platform.equals("default")) {
            JsonObject other = new JsonObject();
            other.addProperty("pName", platform);
            other.addProperty("pPosId", posId);
            platforms.add(other);
        }
        return answer;
    }

    /** An ad for the slot: one publish holding `creatives` creatives of the slot's kind. */
    private static JsonObject ad(Map<String, String> params) {
        String posId = params.get("posId");
        int type = parseInt(params.get("posStyleType"), 6);
        JsonObject publish = new JsonObject();
        publish.addProperty("pubId", "pub-" + posId);
        publish.addProperty("isDsp", false);
        publish.addProperty("duration", 3);
        JsonArray list = new JsonArray();
        for (int i = 0; i < Math.max(1, creatives); i++) {
            list.add(creative(posId, type, i));
        }
        publish.add("creatives", list);
        JsonArray publishes = new JsonArray();
        publishes.add(publish);
        JsonObject position = new JsonObject();
        position.addProperty("posId", posId);
        position.addProperty("cacheExpire", 300);
        position.add("publishes", publishes);
        JsonObject answer = new JsonObject();
        answer.addProperty("result", 1);
        answer.addProperty("userAccess", "user-1");
        answer.add("position", position);
        return answer;
    }

    /**
     * One image creative sized for the slot type (6 banner, 7 interstitial, 8 full screen and
     * splash), opening the landing page on click, with impression (101), click (1) and close (6)
     * tracking URLs.
     */
    private static JsonObject creative(String posId, int type, int index) {
        int[] size = size(type);
        String id = "cr-" + posId + "-" + index;
        String colour = index % 2 == 0 ? colour(type) : "607D8B";
        JsonObject media = new JsonObject();
        media.addProperty("mediaFileId", "mf-" + index);
        media.addProperty("type", 2);
        media.addProperty("width", size[0]);
        media.addProperty("height", size[1]);
        media.addProperty("txt", "");
        media.addProperty("url", SHOWS + "/img/" + size[0] + "x" + size[1] + "/" + colour + ".png");
        media.addProperty("event", 1);
        media.addProperty("value", encode(SHOWS + "/landing/" + id));
        media.addProperty("backdata", "bd-" + index);
        JsonArray mediaFiles = new JsonArray();
        mediaFiles.add(media);
        JsonArray trackings = new JsonArray();
        for (int et : new int[] { 101, 1, 6 }) {
            JsonObject tracking = new JsonObject();
            tracking.addProperty("et", et);
            JsonArray urls = new JsonArray();
            urls.add(SHOWS + "/track/" + et + "?cid=" + id);
            tracking.add("tkus", urls);
            trackings.add(tracking);
        }
        JsonObject creative = new JsonObject();
        creative.addProperty("creativeId", id);
        creative.addProperty("creativeType", type == 7 ? 105 : type == 8 ? 107 : 102);
        creative.add("trackings", trackings);
        creative.add("mediaFiles", mediaFiles);
        return creative;
    }

    private static int[] size(int type) {
        return type == 7 ? new int[] { 320, 400 } : type == 8 || type == 9 ? new int[] { 360, 640 } : new int[] { 320, 50 };
    }

    private static String colour(int type) {
        return type == 7 ? "4CAF50" : type == 8 || type == 9 ? "E91E63" : "3F51B5";
    }

    private static String fail(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", 0);
        answer.addProperty("msg", message);
        return answer.toString();
    }

    /** Records a tracking call and answers it as received. */
    private static void track(StandInServer.Request request, String host) throws IOException {
        if (request.params.containsKey("paras")) {
            Map<String, String> params = decryptParams(request, host);
            tracked.add(host + request.path + "?" + (params == null ? "" : join(params)));
        } else {
            tracked.add("http://" + host + request.exchange.getRequestURI());
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("result", 1);
        request.json(answer.toString());
    }

    /**
     * Decrypts "paras" with the secret of the request's appKey; null when the key is unknown or the
     * parameters do not decrypt. Ad requests are added to `requests`.
     */
    private static Map<String, String> decryptParams(StandInServer.Request request, String host) {
        String secret = APPS.get(String.valueOf(request.params.get("appKey")));
        String hex = request.params.get("paras");
        if (secret == null || hex == null) {
            return null;
        }
        String plain = xxteaDecryptHex(hex, secret);
        if (plain == null) {
            return null;
        }
        if (request.path.endsWith("/fetchAlliance") || request.path.endsWith("/cashow")) {
            requests.add(host + request.path + "?" + plain);
        }
        return split(plain);
    }

    // ---- gorgon.youdao.com ----

    /** The Youdao ad: an image, its click URL and trackers, with size and kind in the headers. */
    private static void youdao(StandInServer.Request request) throws IOException {
        String plain = request.params.get("s") == null ? null : desDecrypt(request.params.get("s"), YOUDAO_KEY);
        if (plain == null) {
            request.reply(400, "text/plain", "bad request".getBytes(StandardCharsets.UTF_8));
            return;
        }
        requests.add("gorgon.youdao.com" + request.path + "?id=" + request.params.get("id") + "&" + plain);
        if (noAds) {
            request.reply(204, "text/plain", new byte[0]);
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Mainimage", SHOWS + "/img/320x50/FFC107.png");
        answer.addProperty("clk", SHOWS + "/landing/youdao");
        answer.addProperty("clktracker", SHOWS + "/track/youdao/click");
        JsonArray imp = new JsonArray();
        imp.add(SHOWS + "/track/youdao/imp");
        answer.add("imptracker", imp);
        Headers headers = request.exchange.getResponseHeaders();
        setExactHeader(headers, "X-Adtype", "img");
        setExactHeader(headers, "X-Width", "320");
        setExactHeader(headers, "X-Height", "50");
        setExactHeader(headers, "X-Creativeid", "yd-cr-1");
        request.json(answer.toString());
    }

    /**
     * The JDK server's Headers writes "X-Adtype" as "X-adtype", and the JDK client (unlike
     * Android's) matches header names case-sensitively, while the SDK looks its headers up by their
     * exact names. Where the JVM opens the package (--add-opens
     * jdk.httpserver/com.sun.net.httpserver=ALL-UNNAMED) the names are kept as written.
     */
    @SuppressWarnings("unchecked")
    private static void setExactHeader(Headers headers, String name, String value) {
        try {
            Field map = Headers.class.getDeclaredField("map");
            map.setAccessible(true);
            ((Map<String, List<String>>) map.get(headers)).put(name, new ArrayList<>(Collections.singletonList(value)));
        } catch (ReflectiveOperationException | RuntimeException e) {
            headers.set(name, value);
        }
    }

    // ---- adshows.example images ----

    /** /img/WxH/RRGGBB.png: a solid-colour PNG of that size. */
    private static void image(StandInServer.Request request) throws IOException {
        String[] parts = request.path.split("/");
        if (parts.length != 4 || !parts[2].matches("\\d+x\\d+") || !parts[3].matches("[0-9A-Fa-f]{6}\\.png")) {
            request.notFound();
            return;
        }
        String[] size = parts[2].split("x");
        int width = Math.min(1080, Integer.parseInt(size[0]));
        int height = Math.min(1920, Integer.parseInt(size[1]));
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new Color(Integer.parseInt(parts[3].substring(0, 6), 16)));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        request.reply(200, "image/png", out.toByteArray());
    }

    // ---- the protocol's encodings ----

    /** Counterpart of XxteaCipher.encryptToHex: key = the secret's bytes, length in the last int. */
    public static String xxteaDecryptHex(String hex, String secret) {
        if (!hex.matches("([0-9a-fA-F]{8})+")) {
            return null;
        }
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        int[] v = toInts(data);
        int[] k = new int[4];
        int[] rawKey = toInts(secret.getBytes(StandardCharsets.UTF_8));
        System.arraycopy(rawKey, 0, k, 0, Math.min(4, rawKey.length));
        int n = v.length - 1;
        if (n < 1) {
            return null;
        }
        int y = v[0];
        for (int sum = (52 / (n + 1) + 6) * -1640531527; sum != 0; sum -= -1640531527) {
            int e = sum >>> 2 & 3;
            int p;
            for (p = n; p > 0; p--) {
                int z = v[p - 1];
                y = v[p] -= (y ^ sum) + (z ^ k[p & 3 ^ e]) ^ (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4);
            }
            int z = v[n];
            y = v[0] -= (k[p & 3 ^ e] ^ z) + (y ^ sum) ^ (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4);
        }
        int length = v[n];
        if (length <= 0 || length > n * 4) {
            return null;
        }
        byte[] plain = new byte[length];
        for (int i = 0; i < length; i++) {
            plain[i] = (byte) (v[i >>> 2] >>> ((i & 3) << 3));
        }
        return new String(plain, StandardCharsets.UTF_8);
    }

    private static int[] toInts(byte[] bytes) {
        int[] ints = new int[(bytes.length + 3) >>> 2];
        for (int i = 0; i < bytes.length; i++) {
            ints[i >>> 2] |= (0xFF & bytes[i]) << ((i & 3) << 3);
        }
        return ints;
    }

    /** Counterpart of CryptoUtils.desEncrypt: DES (ECB, PKCS5) of UTF-8 text, in Base64. */
    public static String desDecrypt(String base64, String key) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    // ---- helpers ----

    /** The SDK joins its parameters without encoding them, so a value that does not decode stays as sent. */
    private static Map<String, String> split(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                value = URLDecoder.decode(value, "UTF-8");
            } catch (IllegalArgumentException | IOException e) {
                // kept as sent
            }
            map.put(key, value);
        }
        return map;
    }

    private static String join(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
