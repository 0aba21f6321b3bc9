package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the news API (api.example, help.example, portal.example): a small working
 * replacement. Each endpoint computes its answer from an in-memory store, seeded from the files
 * in stubs/news-data/ (each file's top-level keys), and from the request, and answers with the app's own model classes
 * written by Gson. The caller's parameters come XXTEA-encrypted in encryptParams (the
 * protocol's encoding); they are decrypted here and read like the plain ones.
 */
public final class NewsApiStandIn {

    /** One endpoint: the answer object, written as JSON (a String as it is, a byte[] as a file), or null for 404. */
    public interface Endpoint {
        Object answer(Map<String, String> params, StandInServer.Request request) throws IOException;
    }

    /** Key of the app's XxteaCodec. */
    static final String KEY = "YOUR_XXTEA_KEY";

    static final Gson GSON = new Gson();

    private static final Map<String, Endpoint> ENDPOINTS = new ConcurrentHashMap<>();

    /** Every call taken, path and decrypted parameters, so a test can see what was sent. */
    public static final List<Map<String, String>> CALLS = Collections.synchronizedList(new ArrayList<>());

    /** The seed data, read again by reset(). */
    public static JsonObject data;

    private NewsApiStandIn() {
    }

    /** Starts the shared server (once) and serves the news hosts with a fresh store. */
    public static void start() throws IOException {
        reset();
        StandInServer.Host host = NewsApiStandIn::handle;
        StandInServer.register("api.example", host);
        StandInServer.register("help.example", host);
        StandInServer.register("portal.example", host);
        StartApi.register();
        FeedApi.register();
        DiscoverApi.register();
        ArticleApi.register();
        AccountApi.register();
        MyApi.register();
        PaymentApi.register();
        PublishApi.register();
        StandInServer.start();
    }

    /** Forgets what earlier calls changed: the store is read again from the data files. */
    public static void reset() throws IOException {
        JsonObject fresh = new JsonObject();
        try (DirectoryStream<Path> files = Files.newDirectoryStream(Paths.get("stubs/news-data"), "*.json")) {
            for (Path file : files) {
                try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                    for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                        fresh.add(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
        data = fresh;
        CALLS.clear();
    }

    /** Serves path with endpoint; returns the endpoint it served before, so a test can put it back. */
    public static Endpoint on(String path, Endpoint endpoint) {
        return ENDPOINTS.put(path, endpoint);
    }

    static void handle(StandInServer.Request request) throws IOException {
        Map<String, String> params = new LinkedHashMap<>(request.params);
        String encrypted = params.remove("encryptParams");
        if (encrypted != null && !encrypted.isEmpty()) {
            StandInServer.parse(Xxtea.decryptHex(encrypted, KEY), params);
        }
        Map<String, String> call = new LinkedHashMap<>(params);
        call.put("path", request.path);
        Endpoint endpoint = ENDPOINTS.get(request.path);
        Object answer = endpoint == null ? null : endpoint.answer(params, request);
        // Kept once answered, so a call seen here has already changed the store.
        CALLS.add(call);
        if (answer == null) {
            request.notFound();
        } else if (answer instanceof byte[]) {
            request.reply(200, "application/octet-stream", (byte[]) answer);
        } else {
            request.json(answer instanceof String ? (String) answer : GSON.toJson(answer));
        }
    }

    /** The calls taken at one path. */
    public static List<Map<String, String>> calls(String path) {
        List<Map<String, String>> found = new ArrayList<>();
        synchronized (CALLS) {
            for (Map<String, String> call : CALLS) {
                if (path.equals(call.get("path"))) {
                    found.add(call);
                }
            }
        }
        return found;
    }
}
