/*
 * Four integer request settings, exposed through getters that AdHolder.setPlacement copies. The
 * constructor keeps nothing from its holder, so every value stays at Java's default of 0.
 */
package unnamed;

/**
 * An ad request's settings, made by AdSdkHolder.newBuilder(); AdHolder.setPlacement copies them.
 */
public class AdRequestBuilder {
    private int retryCount;
    private int priority;
    private int layer;
    private int sortOrder;

    public AdRequestBuilder(AdSdkHolder holder) {
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getPriority() {
        return priority;
    }

    public int getLayer() {
        return layer;
    }

    public int getSortOrder() {
        return sortOrder;
    }
}
