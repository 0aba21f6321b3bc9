package standin;

/** The news API stand-in's endpoints for the launch path and main tabs (interest tags, sign-in score, update check). */
final class StartApi {

    private StartApi() {
    }

    static void register() {
    }
}
