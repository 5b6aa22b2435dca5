/*
 * Process-wide singleton that collects ad modules as they finish loading. On first use it
 * registers itself with TaskHolder for the module id of every configured ad position. Each
 * onModuleLoaded callback looks the module up and caches it by id. getModule returns null for any
 * id whose load has not been reported yet.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ModuleRegistry implements AbListener {

    private Map<Integer, AdModule> modules;
    private static ModuleRegistry instance;

    synchronized public static ModuleRegistry getInstance() {
        if (instance == null) {
            instance = new ModuleRegistry();
        }
        return instance;
    }

    private ModuleRegistry() {
        this.modules = new HashMap<>();
        AdConfig adConfig = AdConfig.getInstance();
        // With no positions configured, nothing is registered and the map stays empty.
        if (adConfig.getPositions() == null || adConfig.getPositions().size() == 0) {
            return;
        }
        HashMap<Integer, AdPositionConfig> positionConfigs = adConfig.getPositions();
        final Iterator iter = positionConfigs.keySet().iterator();
        TaskHolder taskHolder = TaskHolder.getInstance();
        while (iter.hasNext()) {
            taskHolder.register(positionConfigs.get((Integer) iter.next()).module.id, this, true);
        }
    }

    @Override
    public void onModuleLoaded(int id, boolean used) {
        // The used flag is ignored; a module is cached only if TaskHolder can return it as an
        // AdModule.
        AdModule module = TaskHolder.getInstance().find(id, AdModule.class);
        if (module != null) {
            this.modules.put(id, module);
        }
    }

    public AdModule getModule(int id) {
        return modules.get(id);
    }
}
