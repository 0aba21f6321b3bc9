// Stand-in for the APM report service (report.example) that com.cn21.ued.apm uploads to:
// it takes the reports at /api/appReportRest/{userBehavior,userEvent,customEvent,errorReport},
// keeps each one so a test can see what arrived, and answers as the client expects on success.
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class ReportStandIn implements StandInServer.Host {

    /** The paths the client posts to. */
    public static final List<String> PATHS = Arrays.asList(
            "/api/appReportRest/userBehavior",
            "/api/appReportRest/userEvent",
            "/api/appReportRest/customEvent",
            "/api/appReportRest/errorReport");

    /** One report as it arrived. */
    public static final class Report {
        public final String path;
        public final Map<String, String> params;
        public final String body;
        /** The "data" parameter decrypted (Base64, then DES with the key in force), or null. */
        public final String payload;

        Report(String path, Map<String, String> params, String body, String payload) {
            this.path = path;
            this.params = params;
            this.body = body;
            this.payload = payload;
        }

        @Override
        public String toString() {
            return path + " " + params + " payload=" + payload;
        }
    }

    /** Every report received, in order. */
    public static final List<Report> RECEIVED = new CopyOnWriteArrayList<>();

    /**
     * The DES key the client encrypts with: its first key is the manifest's E189CN_APPKEY
     * meta-data; every success answer hands it back, so it stays the same.
     */
    public static volatile String key = "apmkey01";

    /** While true, every report is answered 503 (the client keeps its cached rows). */
    public static volatile boolean down;

    /** Registers this stand-in for report.example on the shared server. */
    public static void register() {
        StandInServer.register("report.example", new ReportStandIn());
    }

    @Override
    public void handle(StandInServer.Request request) throws IOException {
        if (!PATHS.contains(request.path)) {
            request.notFound();
            return;
        }
        if (down) {
            request.reply(503, "text/plain", "unavailable".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String data = request.params.get("data");
        RECEIVED.add(new Report(request.path, new LinkedHashMap<>(request.params),
                new String(request.body, StandardCharsets.UTF_8), data == null ? null : decrypt(data, key)));
        // code 0: taken; the client deletes the rows it sent and keeps using "key".
        request.json("{\"code\":0,\"key\":\"" + key + "\"}");
    }

    /** The standard DES counterpart of the client's DesHelper + EncodeHelper. */
    public static String decrypt(String base64, String key) {
        try {
            SecretKey secretKey = SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8)));
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** The reports received at one of PATHS. */
    public static List<Report> at(String path) {
        List<Report> found = new CopyOnWriteArrayList<>();
        for (Report report : RECEIVED) {
            if (report.path.equals(path)) {
                found.add(report);
            }
        }
        return found;
    }
}
