package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One analytics event (kind and name) with its parameters; send() hands it to the log.
 */
public class TrackerEvent {
    private final int id;
    private final String name;
    private final Map<String, Object> params = new LinkedHashMap<>();

    public TrackerEvent(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public TrackerEvent addParam(String key, Object value) {
        this.params.put(key, value);
        return this;
    }

    public Map<String, Object> getParams() {
        return this.params;
    }

    public void send() {
        Logger.log("Tracker", this.id + " " + this.name + " " + this.params);
    }
}
