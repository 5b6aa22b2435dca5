package com.jsonmeta;

/**
 * A monster, keyed by monster id in res/jsonmeta/MonsterConfig.json.
 */
public class MonsterMeta {
    public String monsterName;
    public String statusWait;
    public String statusMove;
    public String statusHit;
    public String statusDeath;
    public float scale = 1;
}
