package unnamed;

/**
 * The ad slot an AdHolder was loaded for.
 */
public interface AdPlacement {

    void onDestroyed();
}
