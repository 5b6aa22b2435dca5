/*
 * A ServerConfigList subclass that ignores onConfigure and prints its inherited data, or "null"
 * when that data is unset.
 */
package unnamed;

import org.json.JSONObject;

public class NestedWrapper extends ServerConfigList {
    ServerConfigList inner;

    public NestedWrapper() {
    }

    @Override
    public void onConfigure(int value, JSONObject jSONObject) {

    }

    @Override
    public String toString() {
        if (this.data != null) {
            return this.data.toString();
        } else {
            return "null";
        }
    }
}
