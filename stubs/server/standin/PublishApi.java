package standin;

/** The news API stand-in's endpoints for publishing an article. */
final class PublishApi {

    private PublishApi() {
    }

    static void register() {
    }
}
