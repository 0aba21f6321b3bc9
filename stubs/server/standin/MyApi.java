package standin;

/** The news API stand-in's endpoints for messages, points, follows, favourites and my recommendations. */
final class MyApi {

    private MyApi() {
    }

    static void register() {
    }
}
