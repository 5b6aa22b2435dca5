package com.jsonmeta;

/**
 * A soldier look, keyed by soldier id in res/jsonmeta/SoldierConfig.json.
 */
public class SoldierConfig {
    public String url;
    public float scale = 1;
}
