/*
 * Plain data shape that the JSON loader fills from the grade file: three level lists, one each for
 * caves, mine and depot, where each row holds that level's stats and its diamond reward.
 */
package com.jsonmeta;

import com.badlogic.gdx.utils.Array;

/**
 * Level grades of caves, mine and depot, each list in ascending level
 * (res/jsonmeta/GradeConfig.json).
 */
public class GradeConfig {
    /**
     * Initialised empty, so code that walks a list before any rows are read sees zero rows rather
     * than null.
     */
    public Array<CaveMeta> cave = new Array<CaveMeta>();
    public Array<MineMeta> mine = new Array<MineMeta>();
    public Array<DepotMeta> depot = new Array<DepotMeta>();

    public static class CaveMeta {
        public int level;
        public float attack;
        public float attackSpeed;
        public float moveSpeed;
        public int soldierCount;
        /**
         * Stored as a float, unlike soldierCount, so a row may give a fractional value.
         */
        public float monsterCount;
        public int rewardDiamond;
    }

    public static class MineMeta {
        public int level;
        public float moveSpeed;
        public float loadLimit;
        public int rewardDiamond;
    }

    public static class DepotMeta {
        public int level;
        public float moveSpeed;
        public float loadLimit;
        public int carriageCount;
        public int rewardDiamond;
    }
}
