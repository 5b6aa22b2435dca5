/*
 * Saved map progress, written to and read from the preferences as one JSON string by DataStorage,
 * with each Gold field stored as its digit string. The outer object picks the current scene, and
 * each ScenesMeta holds one scene's caves, mine and depot levels, manager lists and buff and boost
 * timers. Fields left out of a save keep the defaults set here.
 */
package com.jsonmeta;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.gui.Gold;

/**
 * Map progress (save entry "Idle_ScenesData"): the scenes by id, each with its caves, mine, depot,
 * managers and buff timers. Buff status: 1 active, 2 cooling, 0 or -1 ready.
 */
public class ScenesData {
    /**
     * A new save points at scene key "1"; ScenesMeta entries are looked up by this text key in
     * scenes.
     */
    public String scenesId = "1";
    /** Unix seconds of the last tick, for the time away. */
    public long curGameTime;
    public ObjectMap<String, ScenesMeta> scenes = new ObjectMap<String, ScenesMeta>();

    public static class ScenesMeta {
        public String sceneID;
        /**
         * Keyed by cave id as text, as CaveConfig's caves are.
         */
        public ObjectMap<String, CaveData> caveMap = new ObjectMap<String, CaveData>();
        public int scenesLevelTime;
        public int mineLevel = 1;
        public int depotLevel = 1;
        public int mineUpGrade = 1;
        public int depotUpGrade = 1;
        /**
         * Both purses start at zero and round-trip through DataStorage's Gold serializer as digit
         * strings.
         */
        public Gold mineGold = new Gold(0);
        public Gold mineDepotGold = new Gold(0);
        /** 0 none, -1 removed. */
        public int mineManagerId;
        public int depotManagerId;
        public String mineBuyPrice;
        public String depotBuyPrice;
        public int mineBuffType;
        public int mineBuffStatus;
        public int mineBuffDurationTime;
        public int mineBuffCoolingTime;
        public int depotBuffType;
        public int depotBuffStatus;
        public int depotBuffDurationTime;
        public int depotBuffCoolingTime;
        public int hornTime;
        public int blessingTime;
        public int inspireTime;
        public int hornMul = 1;
        public int blessingMul = 1;
        public int inspireMul = 1;
        public int hornCount;
        public int blessingCount;
        public int inspireCount;
        public int caveBuyManagerCount = 1;
        public int mineBuyManagerCount = 1;
        public int depotBuyManagerCount = 1;
        public Array<Manager> managerCaveArr = new Array<Manager>();
        public Array<Manager> managerMineArr = new Array<Manager>();
        /**
         * Spelt "Deopt". The field name is the JSON key, and unknown keys are ignored on load, so
         * renaming it would silently drop the depot managers already saved.
         */
        public Array<Manager> managerDeoptArr = new Array<Manager>();
    }

    public static class CaveData {
        public int id;
        public int soldierId;
        public int monsterId;
        /**
         * Kept as a digit string. CaveTimeBoss parses it as Gold, writes back what is left after
         * each hit, and sets it to "0" when the boss falls.
         */
        public String monsterHp;
        /**
         * Holds the CaveConfig status values; CaveTimeBoss also treats 5 as a cave that is being
         * bought while its boss is fought.
         */
        public int status;
        public int level = 1;
        public int upGrade = 1;
        public int managerId;
        public String managerPrice;
        public int buffType;
        public int buffStatus;
        public int buffDurationTime;
        public int buffCoolingTime;
        public int unlockBlockTime;
        /** 1 gold, 2 diamond. */
        public int openType;
        public Gold gold = new Gold(0);
        /**
         * Set on the completed cave that hosts the boss fight for the next cave. Once it is false,
         * CaveTimeBoss.refresh ends the fight and disposes of the monster.
         */
        public boolean isBoss;
    }

    public static class Manager {
        public int managerId;
        public String buyGold;
        public int coolingTime;
    }
}
