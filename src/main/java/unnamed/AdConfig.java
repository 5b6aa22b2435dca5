/*
 * Builds one lazily created registry of ad modules and ad positions from the "adc_sdk" object of
 * the JSON that ProductIdProvider.readConfig returns for the schedule config. The constructor
 * parses "modules" first, keyed by moduleId, then "positions", keyed by positionId, and links each
 * position to the module with the same moduleId. If the object or an array is missing at any
 * level, the maps stay empty.
 */
package unnamed;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdConfig {
    /**
     * Set by the first getInstance call and never replaced, so the config is parsed only once.
     */
    private static AdConfig instance;
    private HashMap<Integer, AdPositionConfig> positions = new HashMap<>();
    private HashMap<Integer, AdModule> modules = new HashMap<>();

    private AdConfig() {
        JSONObject jsonObject = ProductIdProvider.readConfig(AdScheduler.getScheduleConfig());
        if(jsonObject != null){
            JSONObject adcObject = jsonObject.optJSONObject("adc_sdk");
            if(adcObject != null){
                JSONArray modulesArray = adcObject.optJSONArray("modules");
                if(modulesArray != null){
                    int len = modulesArray.length();
                    if(len > 0){
                        modules.clear();
                        for (int i=0; i<len; i++){
                            JSONObject object = modulesArray.optJSONObject(i);
                            if(object != null){
                                AdModule module = new AdModule(object);
                                // A later module with the same moduleId replaces the earlier one
                                // in the map.
                                modules.put(module.moduleId, module);
                                Logger.debug("AdcAPI", module.toString());
                            }
                        }
                    }
                }

                // Positions are read after modules because each one is linked through modules.get
                // below.
                JSONArray adcArray = adcObject.optJSONArray("positions");
                if(adcArray != null){
                    int len = adcArray.length();
                    if(len > 0){
                        positions.clear();
                        for (int i=0; i<len; i++){
                            JSONObject object = adcArray.optJSONObject(i);
                            if(object != null){
                                AdPositionConfig pos = new AdPositionConfig(object);
                                positions.put(pos.positionId, pos);
                                // When no module has this moduleId, the map returns null and
                                // setModule receives null.
                                pos.setModule(modules.get(pos.moduleId));
                                Logger.debug("AdcAPI", pos.toString());
                            }
                        }
                    }
                }
            }
        }
    }
    public static synchronized AdConfig getInstance(){
        if(instance == null){
            instance = new AdConfig();
        }
        return instance;
    }
    public AdPositionConfig getPosition(int pos){
        // Returns null for an id that has no position.
        return positions.get(pos);
    }
    public HashMap<Integer, AdPositionConfig> getPositions(){
        // Returns the live map, so a caller's changes show in the singleton.
        return positions;
    }

    @Override
    public String toString() {
        // With two positions, the result is their two toString texts joined with no separator, in
        // the map's key order.
        String ret = "empty-data";
        if(!positions.isEmpty()){
            StringBuilder stringBuilder = new StringBuilder();
            for(Integer key: positions.keySet()){
                stringBuilder.append(positions.get(key).toString());
            }
            ret = stringBuilder.toString();
        }
        return ret;
    }
}
