package com.jsonmeta;

/**
 * A manager (commander), keyed by id in res/jsonmeta/ManageConfig.json. buffType: 1 move speed,
 * 2 attack, 3 attack speed, 4 load speed, 5 load limit; the matching multiplier field applies.
 */
public class ManageConfig {
    public String name;
    public String skin;
    public int level;
    public int buffType;
    public int duration;
    public int coolingTime;
    public String standSpine;
    public float scale = 1;
    public String stand;
    public String standBuff;
    public String action;
    public String actionBuff;
    public float movingSpeed = 1;
    public float attack = 1;
    public float attackSpeed = 1;
    public float loadSpeed = 1;
    public float loadLimit = 1;
}
