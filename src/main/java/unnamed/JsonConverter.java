/*
 * Single-method contract that turns TrackingParams into a JSONObject.
 */
package unnamed;

import org.json.JSONObject;

public interface JsonConverter {
    JSONObject convert(TrackingParams source);
}
