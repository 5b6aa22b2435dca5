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

    public TrackerEvent buildTrackEvent(String name) {
        return new TrackerEvent(512, name);
    }

    public TrackerEvent buildStatsEvent(String name) {
        return new TrackerEvent(513, name);
    }
}
