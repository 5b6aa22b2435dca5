package com.jsonmeta;

import com.badlogic.gdx.utils.ObjectMap;

/**
 * Rewarded-video counts (save entry "Idle_AdData").
 */
public class AdData {
    /** Finished videos per placement name. */
    public ObjectMap<String, Integer> videoWatch = new ObjectMap<String, Integer>();
    public int dailyWatch;
    public int totalWatch;
}
