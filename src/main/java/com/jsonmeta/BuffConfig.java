package com.jsonmeta;

/**
 * A manager buff type (1..5), keyed by type in res/jsonmeta/BuffConfig.json.
 */
public class BuffConfig {
    public String icon;
}
