package standin;

/** The news API stand-in's endpoints for discover, search, article recommenders and user pages. */
final class DiscoverApi {

    private DiscoverApi() {
    }

    static void register() {
    }
}
