package unnamed;

/**
 * Builds the SDK's analytics events: kind 512 is a track event, 513 a stats event. No upload
 * service is built here, so a sent event goes to the log.
 */
public class Tracker {
    private static final Tracker instance = new Tracker();

    public static Tracker getInstance() {
        return instance;
    }

    public AdHandler buildTrackEvent(String name) {
        return new AdHandler(512, name);
    }

    public AdHandler buildStatsEvent(String name) {
        return new AdHandler(513, name);
    }
}
