package com.jsonmeta;

import com.badlogic.gdx.utils.ObjectMap;

/**
 * Free shop claims and their cooling, keyed by the diamond pack key or the commander id (save
 * entry "Idle_Shop").
 */
public class ShopData {
    public ObjectMap<String, coolingTime> coolingTimes = new ObjectMap<String, coolingTime>();

    public static class coolingTime {
        public boolean isCooling;
        /** Free claims left today. */
        public int count;
        /** Seconds of cooling left. */
        public int time;
    }
}
