/*
 * Tracks the soft-tutorial flags held in the guide data entry and decides which arrow to show.
 * Setters that change a page or guide flag mark the store entry dirty, and most skip unchanged
 * values so nothing is marked needlessly. The check methods return whether an arrow should
 * display. The first time one does, it sets a one-shot flag and reports a guide-start id to
 * analytics. checkCaveGuide runs the mine, depot and cave-level checks first so the run-soldier
 * arrow yields to them, and onBind must run before any other call.
 */
package unnamed;

import com.norrivex.risk.army.DataStore;
import com.jsonmeta.SoftGuideData;

public class GuideState extends GameModule {
    private SoftGuideData guideData;
    private DataStore guideEntry;

    @Override
    void onBind() {
        guideEntry = model.dataManager.softGuideEntry;
        // Casts the entry's data object; the setters below mark this same entry dirty after
        // changing its fields.
        guideData = (SoftGuideData) guideEntry.getData();
    }

    @Override
    public void onSecondTick() {
        super.onSecondTick();
        // Counts the seconds of play. No save is issued here, unlike the page and guide setters.
        guideData.guideTime += 1;
    }

    public SoftGuideData getGuideData() {
        return guideData;
    }

    /******************洞穴箭头*********************************************************/
    /**设置开启洞穴页面*/
    public void setOpenCave(boolean isOpenCave) {
        guideData.isOpenCave = isOpenCave;
        // Marks dirty even when the value is unchanged, since there is no equality check here.
        guideEntry.setDirty(true);
    }

    /**是否开启洞穴页面*/
    public boolean isOpenCave() {
        return guideData.isOpenCave;
    }

    /**设置是否需要指引到运行战士按钮*/
    public void setRunSoldier(boolean isRunSoldier) {
        // Skips unchanged values and, unlike the page setters, does not mark the entry dirty.
        if(isRunSoldier() == isRunSoldier) {return;}
        guideData.isRunSoldier = isRunSoldier;
    }

    /**是否需要指引到运行战士按钮*/
    public boolean isRunSoldier() {
        return guideData.isRunSoldier;
    }

    /**检测箭头指引到运行战士按钮*/
    public boolean checkCaveGuide() {
        // Any of these three arrows takes precedence; their checks may also record their own
        // first-show analytics before this returns.
        if(checkMineGuide()) return false;
        if(checkDepotGuide()) return false;
        if(checkCaveLevelGuide()) return false;
        // All arrows apply only on the first map.
        if(model.scenesController.getSceneIndex() != 1) {return false;}
        if(!isRunSoldier()) {
            // One-shot flag so guide id 2001 is reported only the first time the arrow is due; it
            // is set without marking the entry dirty.
            if(!guideData.isOpenCaveRunSoldier) {
                guideData.isOpenCaveRunSoldier = true;
                model.app.analytics.reportGuideStart(2001);
            }
            return true;
        }
        return false;
    }

    /******************金矿箭头*********************************************************/
    /**设置开启金矿页面*/
    public void setMineOpen(boolean isMineOpen) {
        if(isMineOpen() == isMineOpen) {return;}
        guideData.isMineOpen = isMineOpen;
        guideEntry.setDirty(true);
    }

    /**是否开启金矿页面*/
    public boolean isMineOpen() {
        return guideData.isMineOpen;
    }

    /**设置开启金矿箭头指引*/
    public void setMineOpenGuide(boolean isMineOpenGuide) {
        if(isMineOpenGuide() == isMineOpenGuide) {return;}
        guideData.isMineOpenGuide = isMineOpenGuide;
        guideEntry.setDirty(true);
    }

    /**是否开启金矿箭头指引*/
    public boolean isMineOpenGuide() {
        return guideData.isMineOpenGuide;
    }

    /**设置是否需要指引到运行金矿按钮*/
    public void setRunMine(boolean isRunMine) {
        if(isRunMine() == isRunMine) {return;}
        guideData.isRunMine = isRunMine;
    }

    /**是否需要指引到运行金矿按钮*/
    public boolean isRunMine() {
        return guideData.isRunMine;
    }

    /**检测箭头指引到运行金矿按钮*/
    public boolean checkMineGuide() {
        // The arrow needs, in order: the first map, the mine page open, its arrow enabled, and
        // the run not yet done.
        if(model.scenesController.getSceneIndex() != 1) {return false;}
        if(!isMineOpen()) {return false;}
        if(!isMineOpenGuide()) {return false;}
        // Example: first map, mine page open, arrow enabled and isRunMine false gives true,
        // reporting 3001 only once.
        if(!isRunMine()) {
            if(!guideData.isOpenMineGuide) {
                guideData.isOpenMineGuide = true;
                model.app.analytics.reportGuideStart(3001);
            }
            return true;
        }
        return false;
    }

    /******************金库箭头*********************************************************/
    /**设置开启金库页面*/
    public void setDepotOpen(boolean isDepotOpen) {
        if(isDepotOpen() == isDepotOpen) {return;}
        guideData.isDepotOpen = isDepotOpen;
        guideEntry.setDirty(true);
    }

    /**是否开启金库页面*/
    public boolean isDepotOpen() {
        return guideData.isDepotOpen;
    }

    /**设置开启金库箭头指引*/
    public void setDepotOpenGuide(boolean isDepotOpenGuide) {
        if(isDepotOpenGuide() == isDepotOpenGuide) {return;}
        guideData.isDepotOpenGuide = isDepotOpenGuide;
        guideEntry.setDirty(true);
    }

    /**是否开启金库箭头指引*/
    public boolean isDepotOpenGuide() {
        return guideData.isDepotOpenGuide;
    }

    /**设置是否需要指引到运行金库按钮*/
    public void setRunDepot(boolean isRunDepot) {
        if(isRunDepot() == isRunDepot) {return;}
        guideData.isRunDepot = isRunDepot;
    }

    /**是否需要指引到运行金库按钮*/
    public boolean isRunDepot() {
        return guideData.isRunDepot;
    }

    /**检测箭头指引到运行金库按钮*/
    public boolean checkDepotGuide() {
        if(model.scenesController.getSceneIndex() != 1) {return false;}
        // Same sequence as the mine arrow, with its own flags and guide id 4001.
        if(!isDepotOpen()) {return false;}
        if(!isDepotOpenGuide()) {return false;}
        if(!isRunDepot()) {
            if(!guideData.isOpenDepotGuide) {
                guideData.isOpenDepotGuide = true;
                model.app.analytics.reportGuideStart(4001);
            }
            return true;
        }
        return false;
    }

    /******************升级洞穴*********************************************************/
    /**检测箭头指引到升级洞穴按钮*/
    public boolean checkCaveLevelGuide() {
        // Reads the first cave regardless of the current scene, and unlocks features as side
        // effects of its level.
        ScenesController.CaveInfo caveInfo = model.scenesController.buildCaveInfo(1);
        // Level 5 or more unlocks the commander upgrade; setCommanderOpen ignores repeats.
        if(caveInfo.level >= 5) {setCommanderOpen(true);}
        // From level 10 the cave-level arrow is over: the next map and the mine and depot upgrades
        // open, and no arrow is shown.
        if(caveInfo.level >= 10) {
            openNextCave();
            setMineLevelOpen(true);
            setDepotLevelOpen(true);
            return false;
        }
        // The arrow also needs managerState to be something other than "no", plus both the
        // level-guide and level-open flags.
        if(caveInfo.level < 10 && !caveInfo.managerState.equals("no")) {
            // Example: level 7 with both flags set returns true, reporting 5001 once; level 4 with
            // the same flags also returns true but leaves the commander closed.
            if(isCaveLevelOpenGuide() && isCaveLevelOpen()) {
                if(!guideData.isOpenCaveLevelBtnGuide) {
                    guideData.isOpenCaveLevelBtnGuide = true;
                    model.app.analytics.reportGuideStart(5001);
                }
                return true;
            }
        }
        return false;
    }

    /**设置是否开启洞穴升级指引*/
    public void setCaveLevelOpenGuide(boolean isCaveLevelOpenGuide) {
        if(isCaveLevelOpenGuide() == isCaveLevelOpenGuide) {return;}
        guideData.iscaveLevelOpenGuide = isCaveLevelOpenGuide;
        guideEntry.setDirty(true);
    }

    /**是否开启洞穴升级指引*/
    public boolean isCaveLevelOpenGuide() {
        return guideData.iscaveLevelOpenGuide;
    }

    /**设置是否开启洞穴升级*/
    public void setCaveLevelOpen(boolean isCaveLevelOpen) {
        if(isCaveLevelOpen() == isCaveLevelOpen) {return;}
        guideData.isCaveLevelOpen = isCaveLevelOpen;
        guideEntry.setDirty(true);
    }

    /**是否开启洞穴升级*/
    public boolean isCaveLevelOpen() {
        return guideData.isCaveLevelOpen;
    }

    /**设置是否开启金矿升级*/
    public void setMineLevelOpen(boolean isMineLevelOpen) {
        if(isMineLevelOpen() == isMineLevelOpen) {return;}
        guideData.isMineLevelOpen = isMineLevelOpen;
        guideEntry.setDirty(true);
    }

    /**是否开启金矿升级*/
    public boolean isMineLevelOpen() {
        return guideData.isMineLevelOpen;
    }

    /**设置是否开启金库升级*/
    public void setDepotLevelOpen(boolean isDepotLevelOpen) {
        if(isDepotLevelOpen() == isDepotLevelOpen) {return;}
        guideData.isDepotLevelOpen = isDepotLevelOpen;
        guideEntry.setDirty(true);
    }

    /**是否开启金库升级*/
    public boolean isDepotLevelOpen() {
        return guideData.isDepotLevelOpen;
    }

    /**设置是否开启指挥官升级*/
    public void setCommanderOpen(boolean isCommanderOpen) {
        if (isCommanderOpen() == isCommanderOpen) {return;}
        guideData.isCommanderOpen = isCommanderOpen;
        guideEntry.setDirty(true);
    }

    /**是否开启指挥官升级*/
    public boolean isCommanderOpen() {
        return guideData.isCommanderOpen;
    }

    /**是否开启BUFF指引*/
    public boolean isBuffGuideActive() {
        return guideData.isBuffGuide;
    }

    /******************开启新地图*********************************************************/
    /**开启新地图*/
    public void openNextCave() {
        // Sets the flag and marks dirty on every call, with no check for an unchanged value.
        guideData.isOpenNextCave = true;
        guideEntry.setDirty(true);
    }

    /**判断是否开启新地图*/
    public boolean isOpenNextCave() {
        return guideData.isOpenNextCave;
    }

    /**检测开启新地图弹窗*/
    public boolean checkNextCaveSw() {
        // Returns true only once: the second flag is set and the entry marked dirty, so later
        // calls return false even though the next map stays open.
        if(isOpenNextCave() && !guideData.isOpenNextCaveSw) {
            guideData.isOpenNextCaveSw = true;
            guideEntry.setDirty(true);
            return true;
        }
        return false;
    }

}
