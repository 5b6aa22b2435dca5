package com.jsonmeta;

/**
 * One level table: value1 grows by value3 per level up to level value2, then by value4.
 */
public class LevelConfig {
    public float value1;
    public int value2;
    public float value3;
    public float value4;
}
