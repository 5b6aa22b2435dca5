package com.jsonmeta;

import com.badlogic.gdx.utils.ObjectMap;

/**
 * Result tips keyed by the ActionStatus name (res/jsonmeta/TipsConfig.json).
 */
public class TipsConfig {
    public ObjectMap<String, String> tipsMap = new ObjectMap<String, String>();
}
