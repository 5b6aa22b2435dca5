/*
 * Holds every parsed config part. load fills all of them except the tips in a single pass through
 * JsonDataLoader. Each call names the target class, the value class when the target is a map, and
 * the file name. GameContext.create runs load before it builds analytics, the video helper and
 * GameManager, so those can read config from the start.
 */
package com.norrivex.risk.army;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.jsonmeta.BuffConfig;
import com.jsonmeta.CaveConfig;
import com.jsonmeta.GolbalConfig;
import com.jsonmeta.GradeConfig;
import com.jsonmeta.LevelConfig;
import com.jsonmeta.ManageConfig;
import com.jsonmeta.MonsterMeta;
import com.jsonmeta.ShopConfig;
import com.jsonmeta.SoldierConfig;
import com.jsonmeta.TipsConfig;

/**
 * The game config, one file per part under res/jsonmeta/. Tips are loaded on first use
 * (GameContext.loadTips).
 */
public class ConfigData extends GameConfig {
    /**
     * Each part stays null until load runs.
     */
    public GolbalConfig golbalConfig;
    public CaveConfig caveConfig;
    public GradeConfig gradeConfig;
    public ObjectMap<String, LevelConfig> levelConfigs;
    public IntMap<ManageConfig> manageConfigs;
    public IntMap<MonsterMeta> monsterConfigs;
    public IntMap<SoldierConfig> soldierConfigs;
    public IntMap<BuffConfig> buffConfigs;
    public ShopConfig shopConfig;
    /**
     * Left null by load; GameContext.loadTips fills it on first use and skips the load on later
     * calls.
     */
    public TipsConfig tipsConfig;

    void load(JsonDataLoader loader) {
        golbalConfig = loader.loadJson(GolbalConfig.class, null, "GolbalConfig.json");
        caveConfig = loader.loadJson(CaveConfig.class, null, "CaveConfig.json");
        gradeConfig = loader.loadJson(GradeConfig.class, null, "GradeConfig.json");
        // The second argument tells the loader the map's value class. Level tables are keyed by
        // text, while the IntMap parts below are keyed by integer id.
        levelConfigs = loader.loadJson(ObjectMap.class, LevelConfig.class, "LevelConfig.json");
        manageConfigs = loader.loadJson(IntMap.class, ManageConfig.class, "ManageConfig.json");
        monsterConfigs = loader.loadJson(IntMap.class, MonsterMeta.class, "MonsterConfig.json");
        soldierConfigs = loader.loadJson(IntMap.class, SoldierConfig.class, "SoldierConfig.json");
        buffConfigs = loader.loadJson(IntMap.class, BuffConfig.class, "BuffConfig.json");
        shopConfig = loader.loadJson(ShopConfig.class, null, "ShopConfig.json");
    }
}
