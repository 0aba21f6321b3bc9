package standin;

/** The news API stand-in's endpoints for login, phone verification, settings, feedback and upgrade. */
final class AccountApi {

    private AccountApi() {
    }

    static void register() {
    }
}
