package com.jsonmeta;

/**
 * Global balance values (res/jsonmeta/GolbalConfig.json). The class name is spelt as the game
 * reads it.
 */
public class GolbalConfig {
    /** Inclusive manager-id ranges a bought manager is drawn from. */
    public int[] caveRange;
    public int[] mineRange;
    public int[] depotRange;
    /** Seconds of hidden-boss unlock time one diamond skips. */
    public int caveUnlockDiamond;
    public int caveMaxLevel;
    public int mineMaxLevel;
    public int depotMaxLevel;
    public float monsterGoldCoefficient;
    public int mineDistance;
    public int depotDistance;
    public float mineLoadSpeed;
    public float depotLoadSpeed;
    public int killMonsterCount;
    public float depotMoveSpeed;
    public float mineMoveSpeed;
    public float mineMoveSpeedLevel;
    public float caveMoveSpeed;
    public float caveAttackSpeed;
}
