package unnamed;

/**
 * Told when a purchase, keyed by the token passed to consume, has been consumed.
 */
public interface ConsumeListener {

    void onConsumed(String token, int responseCode);
}
