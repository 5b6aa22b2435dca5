/*
 * Reads one ad position from JSON (positionId and moduleId default to -1, adSwitch defaults to
 * true). It then combines that switch with the attached module's state to decide whether the
 * position is on.
 */
package unnamed;

import org.json.JSONObject;

public class AdPositionConfig {
    private JSONObject rawData;
    private boolean adSwitch;
    public AdModule  module;
    public int       moduleId   = -1;
    public int       positionId = -1;

    public AdPositionConfig(JSONObject data)  {
        // With null data the ids stay -1 and adSwitch stays false, so isEnabled returns false
        // without touching the module.
        if (null == data) return;
        this.rawData   = data;
        positionId = data.optInt("positionId", -1);
        moduleId   = data.optInt("moduleId", -1);
        adSwitch   = data.optBoolean("adSwitch", true);
    }

    public void setModule(AdModule module)  {
        this.module = module;
    }

    public boolean isEnabled() {
        // When adSwitch is true, setModule must have been called first, because the module is read
        // here.
        return adSwitch && module.isEnabled();
    }
    @Override
    public String toString() {
        return "position:" + (rawData == null ? "empty-data" : rawData.toString());
    }
}
