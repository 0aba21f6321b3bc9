package standin;

import java.io.IOException;

/**
 * Starts every stand-in once per JVM: the shared HTTP server with the news API, push, ad and
 * report stand-ins, the WeChat web API (over TLS) and the MQTT broker. Tests call it before the
 * app is created.
 */
public final class StandIns {

    private static boolean started;

    private StandIns() {
    }

    public static synchronized void startAll() throws IOException {
        if (started) {
            return;
        }
        NewsApiStandIn.start();
        PushStandIn.register();
        ReportStandIn.register();
        TelecomAccountStandIn.register();
        AdStandIn.start();
        WeixinApiStandIn.start();
        PushStandIn.startBroker();
        started = true;
    }
}
