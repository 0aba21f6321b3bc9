// Stand-in for WeChat's web API (https://api.weixin.qq.com, a sign-in service): the OAuth token
// and user-info endpoints the share kit calls (/sns/oauth2/access_token, /sns/oauth2/refresh_token,
// /sns/userinfo). stubs/hosts maps the host to this machine; since the kit's URLs are https, this
// serves them over TLS on port 443 with a self-signed certificate for api.weixin.qq.com made by
// the JDK's keytool at start, and makes the JVM's default HTTPS client trust that certificate.
// The user is computed from the request: the openid from the code, the profile from the openid.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class WeixinApiStandIn {

    public static final String HOST = "api.weixin.qq.com";

    /** refresh_token -> openid, for the tokens handed out. */
    private static final Map<String, String> REFRESH = new ConcurrentHashMap<>();

    private static HttpsServer server;

    private WeixinApiStandIn() {
    }

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        try {
            char[] password = "standin".toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keyStore(password))) {
                keyStore.load(in, password);
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, password);
            SSLContext serverContext = SSLContext.getInstance("TLS", "SunJSSE");
            serverContext.init(keys.getKeyManagers(), null, null);
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(keyStore);
            SSLContext clientContext = SSLContext.getInstance("TLS", "SunJSSE");
            clientContext.init(null, trust.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(clientContext.getSocketFactory());

            // The JDK's TLS classes set up their named curves once per JVM; done with Robolectric's
            // class loader as the context loader, that set-up fails (ECFieldF2m is not handled) and
            // TLS is lost for the JVM. A first socket made under the system loader sets them up.
            Thread thread = Thread.currentThread();
            ClassLoader loader = thread.getContextClassLoader();
            thread.setContextClassLoader(ClassLoader.getSystemClassLoader());
            try {
                clientContext.getSocketFactory().createSocket().close();
            } finally {
                thread.setContextClassLoader(loader);
            }
            server = HttpsServer.create(new InetSocketAddress(StandInServer.address(), 443), 50);
            server.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            try {
                handle(new StandInServer.Request(exchange));
            } catch (Throwable t) {
                t.printStackTrace();
                exchange.sendResponseHeaders(500, -1);
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    /** A PKCS12 file with a key pair and self-signed certificate for HOST, made by keytool. */
    private static File keyStore(char[] password) throws IOException, InterruptedException {
        File dir = Files.createTempDirectory("weixin-standin").toFile();
        File file = new File(dir, "weixin.p12");
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", HOST, "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "3650", "-dname", "CN=" + HOST, "-ext", "SAN=dns:" + HOST,
                "-storetype", "PKCS12", "-keystore", file.getPath(),
                "-storepass", new String(password), "-keypass", new String(password))
                .redirectErrorStream(true).start();
        process.getInputStream().readAllBytes();
        if (process.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        file.deleteOnExit();
        dir.deleteOnExit();
        return file;
    }

    static void handle(StandInServer.Request request) throws IOException {
        Map<String, String> p = request.params;
        JsonObject answer;
        switch (request.path) {
            case "/sns/oauth2/access_token":
                String code = p.getOrDefault("code", "");
                answer = code.isEmpty() || p.getOrDefault("appid", "").isEmpty()
                        ? error(40029, "invalid code")
                        : token(p.get("appid"), openIdFor(p.get("appid") + "/" + code));
                break;
            case "/sns/oauth2/refresh_token":
                String openId = REFRESH.get(p.getOrDefault("refresh_token", ""));
                answer = openId == null ? error(40030, "invalid refresh_token") : token(p.get("appid"), openId);
                break;
            case "/sns/userinfo":
                if (p.getOrDefault("access_token", "").isEmpty()) {
                    answer = error(41001, "access_token missing");
                } else if (p.getOrDefault("openid", "").isEmpty()) {
                    answer = error(41009, "missing openid");
                } else {
                    answer = user(p.get("openid"));
                }
                break;
            default:
                request.notFound();
                return;
        }
        request.json(answer.toString());
    }

    private static JsonObject token(String appId, String openId) {
        String refresh = "rt" + Integer.toHexString((openId + System.nanoTime()).hashCode());
        REFRESH.put(refresh, openId);
        JsonObject json = new JsonObject();
        json.addProperty("access_token", "at" + Integer.toHexString((refresh + appId).hashCode()));
        json.addProperty("expires_in", 7200);
        json.addProperty("refresh_token", refresh);
        json.addProperty("openid", openId);
        json.addProperty("scope", "snsapi_userinfo");
        json.addProperty("unionid", unionIdFor(openId));
        return json;
    }

    private static JsonObject user(String openId) {
        String tail = openId.length() > 6 ? openId.substring(openId.length() - 6) : openId;
        JsonObject json = new JsonObject();
        json.addProperty("openid", openId);
        json.addProperty("nickname", "WeChat user " + tail);
        json.addProperty("sex", 1);
        json.addProperty("province", "Guangdong");
        json.addProperty("city", "Guangzhou");
        json.addProperty("country", "CN");
        json.addProperty("headimgurl", "https://avatar.example/weixin/" + openId + "/132");
        json.add("privilege", new JsonArray());
        json.addProperty("unionid", unionIdFor(openId));
        return json;
    }

    private static JsonObject error(int code, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("errcode", code);
        json.addProperty("errmsg", message);
        return json;
    }

    static String openIdFor(String seed) {
        return "o" + String.format("%027x", seed.hashCode() & 0xffffffffL);
    }

    static String unionIdFor(String openId) {
        return "u" + String.format("%027x", ("union/" + openId).hashCode() & 0xffffffffL);
    }
}
