package standin;

/** The news API stand-in's endpoints for the home feed, special subjects, hot list and groups. */
final class FeedApi {

    private FeedApi() {
    }

    static void register() {
    }
}
