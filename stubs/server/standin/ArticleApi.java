package standin;

/** The news API stand-in's endpoints for articles, comments and reports. */
final class ArticleApi {

    private ArticleApi() {
    }

    static void register() {
    }
}
