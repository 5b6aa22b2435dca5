package com.jsonmeta;

import com.badlogic.gdx.utils.ObjectMap;

/**
 * The caves of a map, keyed by the cave id as text (res/jsonmeta/CaveConfig.json).
 */
public class CaveConfig {
    public ObjectMap<String, CaveMeta> cave = new ObjectMap<String, CaveMeta>();

    public static class CaveMeta {
        public int id;
        /** The cave opened after this one; 0 for the last. */
        public int nextId;
        public int monsterId;
        public String monsterHp;
        /** 0 starts buyable (cave 1) or locked, 1 starts without a lock, 2 starts as a hidden boss. */
        public int status;
        /** Above 0: a hidden boss that needs a timed unlock before it can be bought. */
        public int boosId;
        public String unlockBlockGold;
        public int unlockBlockTime;
        public int unlockDiamond;
        public String unlockGold;
        public String attack;
    }
}
