package standin;

/** The news API stand-in's endpoints for earnings, identity verification and withdrawal (no money moves). */
final class PaymentApi {

    private PaymentApi() {
    }

    static void register() {
    }
}
