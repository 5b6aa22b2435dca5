/*
 * Tutorial progress flags kept as one save entry, plus a guideTime counter. A missing or
 * unreadable entry gives a fresh instance, which starts with every flag false and guideTime 0.
 */
package com.jsonmeta;

/**
 * Tutorial arrow flags (save entry "Idle_SoftGuideData"). Field names are the save keys.
 */
public class SoftGuideData {
    public int guideTime;
    public boolean isOpenCave;
    public boolean isRunSoldier;
    public boolean isOpenCaveRunSoldier;
    public boolean isMineOpen;
    public boolean isMineOpenGuide;
    public boolean isRunMine;
    public boolean isOpenMineGuide;
    public boolean isDepotOpen;
    public boolean isDepotOpenGuide;
    public boolean isRunDepot;
    public boolean isOpenDepotGuide;
    /**
     * Starts with a lower-case "c". Because the field names are the save keys, correcting the
     * spelling would lose the stored value.
     */
    public boolean iscaveLevelOpenGuide;
    public boolean isCaveLevelOpen;
    public boolean isOpenCaveLevelBtnGuide;
    public boolean isMineLevelOpen;
    public boolean isDepotLevelOpen;
    public boolean isCommanderOpen;
    public boolean isOpenNextCave;
    public boolean isOpenNextCaveSw;
    public boolean isBuffGuide;
}
