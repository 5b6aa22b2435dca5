/*
 * Keeps a list of persisted data entries and loads and saves them through a DataStorage built on
 * the app's preferences. init registers six entries under keys that start with the prefix, then
 * resolveEntries fills each entry from storage. After that, update writes back entries that are
 * marked dirty once their save interval has run. init must come before resolveEntries, because
 * only entries registered by createEntry are loaded or saved.
 */
package com.norrivex.risk.army;

import com.badlogic.gdx.utils.Array;
import com.gui.GameUtils;
import com.jsonmeta.AdData;
import com.jsonmeta.GameData;
import com.jsonmeta.IapData;
import com.jsonmeta.ScenesData;
import com.jsonmeta.ShopData;
import com.jsonmeta.SoftGuideData;

public class DataManager {
    GameManager owner;
    private DataStorage storage = new DataStorage();
    private String prefix = "Idle";
    /**
     * The order of registration is the order of loading, and the order of saving when several
     * entries are due in the same frame.
     */
    private Array<DataEntry> entries = new Array(DataEntry.class);
    public DataEntry shopDataEntry;
    public DataEntry softGuideEntry;
    public DataEntry scenesDataEntry;
    public DataEntry gameDataEntry;
    public DataEntry iapDataEntry;
    public DataEntry adDataEntry;

    /**
     * Reads owner.app.preferences, so the owner's app must already be set. Only the game data and
     * scenes entries get an explicit 0.3 s save interval here.
     */
    void init(GameManager owner) {
        this.owner = owner;
        this.storage.init(owner.app.preferences);
        this.gameDataEntry = this.createEntry("", GameData.class);
        this.adDataEntry = this.createEntry("AdData", AdData.class);
        this.scenesDataEntry = this.createEntry("ScenesData", ScenesData.class);
        this.shopDataEntry = this.createEntry("Shop", ShopData.class);
        this.iapDataEntry = this.createEntry("IapData", IapData.class);
        this.softGuideEntry = this.createEntry("SoftGuideData", SoftGuideData.class);
        this.gameDataEntry.interval = 0.3f;
        this.scenesDataEntry.interval = 0.3f;
    }

    /**
     * The first pass loads every entry, so all raw values exist together until the loop ends. The
     * second pass then drops every raw reference, leaving only the parsed data.
     */
    void resolveEntries() {
        for (int i = 0; i < entries.size; ++i) {
            DataEntry entry = entries.get(i);
            DataStorage.LoadResult result = storage.load(entry.name, entry.dataClass);
            entry.data = result.data;
            entry.raw = result.raw;
        }
        for (int i = 0; i < entries.size; ++i) {
            DataEntry entry = entries.get(i);
            entry.raw = null;
        }
    }

    /**
     * The key is the prefix alone for a null or empty id. Otherwise it is prefix_id, for example
     * "Shop" becomes "Idle_Shop" and "" becomes "Idle".
     */
    DataEntry createEntry(String dataId, Class t) {
        DataEntry entry = new DataEntry();
        if (dataId == null || dataId.isEmpty()) {
            entry.name = this.prefix;
        } else {
            entry.name = this.prefix + "_" + dataId;
        }
        entry.dataClass = t;
        entries.add(entry);
        return entry;
    }

    /**
     * elapsed grows only while an entry is dirty. For example, with 0.016 s frames and a 0.3 s
     * interval, the save happens on the 19th frame (0.304). If several entries are due at once,
     * the earliest in the list is saved, and the others stay dirty past their interval and save on
     * later calls.
     */
    public void update(float delta) {
        // at most one pending entry is saved per call
        for (int i = 0; i < this.entries.size; ++i) {
            DataEntry entry = this.entries.get(i);
            if (entry.dirty) {
                entry.elapsed += delta;
                if (entry.elapsed >= entry.interval) {
                    entry.elapsed = 0.0f;
                    entry.dirty = false;
                    if (GameUtils.debugEnabled) {
                        long startTime = System.nanoTime();
                        this.storage.save(entry.name, entry.data);
                        long endTime = System.nanoTime();
                        break;
                    } else {
                        this.storage.save(entry.name, entry.data);
                        break;
                    }
                }
            }
        }

    }
}
