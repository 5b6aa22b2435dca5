/*
 * Holds the save state of the current scene and turns it, together with the loaded config, into
 * costs, outputs and view objects. That state covers caves, the mine, the depot, manager pools,
 * timed buffs and upgrade modes. onBind takes the ScenesData from the data store, adds caves that
 * the config has but the save lacks, and catches every timer up by the seconds since the last
 * stamped tick. After that, onSecondTick moves the timers one second and restamps the clock, while
 * a repeating scheduled task marks the store dirty. Most methods look the scene up again through
 * getScenesMeta, but the manager purchase prices read the currentScene field chosen by syncCaves.
 * Purchase, unlock and upgrade actions run a check method first, then charge gold or diamonds
 * through the model, write the new state and fire change events.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.gui.GameUtils;
import com.gui.Gold;
import com.norrivex.risk.army.ActionStatus;
import com.norrivex.risk.army.ConfigData;
import com.norrivex.risk.army.DataStore;
import com.norrivex.risk.army.GameManager;
import com.jsonmeta.BuffConfig;
import com.jsonmeta.CaveConfig;
import com.jsonmeta.GolbalConfig;
import com.jsonmeta.GradeConfig;
import com.jsonmeta.LevelConfig;
import com.jsonmeta.ManageConfig;
import com.jsonmeta.MonsterMeta;
import com.jsonmeta.ScenesData;
import com.jsonmeta.SoldierConfig;

import java.util.Iterator;

/**
 * Keeps the save state for the current scene: caves, the mine, the depot, manager pools, buff
 * timers and upgrades. The building type codes CAVE=1, MINE=2 and DEPOT=3 match the literal 1/2/3
 * used in the analytics calls.
 */
public class ScenesController extends GameModule {

    /**
     * Root save object taken from scenesEntry in onBind. It carries scenesId, the scenes map keyed
     * by that id, and curGameTime, the Unix-second stamp written by every tick.
     */
    private ScenesData sceneData;
    /**
     * Scene entry picked or created by syncCaves and stored under sceneData.scenesId. The manager
     * price methods and buyManager's counters use it directly instead of calling getScenesMeta, so
     * they read the same object only while the map entry under scenesId is this one.
     */
    private ScenesData.ScenesMeta currentScene;

    public DataStore scenesEntry;
    private ConfigData configData;

    /**
     * Copy of scenesLevelTime that advanceToNextCave takes when a cave is passed, exposed through
     * getLevelTime. It stays 0 until the first such call.
     */
    private int levelTime;
    //建筑类型
    public final int NONE = 0;
    /**
     * CAVE, MINE and DEPOT are final fields with constant initializers, which lets the switches
     * below use them as case labels. A type of 0 or any other value matches no case. For example,
     * getManagerCost then returns a zero Gold and getManagers returns a new empty array.
     */
    public final int CAVE = 1;
    public final int MINE = 2;
    public final int DEPOT = 3;

    /**
     * Seconds away, computed in resumeTiming and read only by updateTimers(true). It is not
     * cleared afterwards; the one-second path never reads it.
     */
    private int elapsedSeconds;

    @Override
    void onBind() {
        configData = model.configData;
        scenesEntry = model.dataManager.scenesDataEntry;
        sceneData = (ScenesData) scenesEntry.getData();
        // Order matters here. configData must be set before syncCaves walks the cave config, and
        // syncCaves must create the scene and its caves before resumeTiming's catch-up iterates
        // caveMap.
        syncCaves();
        resumeTiming();
    }

    /**
     * Keeps the stored scene only when it exists and already has caves; otherwise a fresh
     * ScenesMeta is put under scenesId, replacing any empty one. Every config cave whose key is
     * missing from caveMap is then created through addCave. Caves added to the config later
     * therefore appear in an old save, while existing caves keep their progress.
     */
    private void syncCaves(){
        currentScene = getScenesMeta();
        if(currentScene == null){
            currentScene = new ScenesData.ScenesMeta();
            currentScene.sceneID = sceneData.scenesId;
            sceneData.scenes.put(currentScene.sceneID,currentScene);
        }else if(currentScene != null &&currentScene.caveMap.size <= 0){
            currentScene = new ScenesData.ScenesMeta();
            currentScene.sceneID =sceneData.scenesId;
            sceneData.scenes.put(currentScene.sceneID,currentScene);
        }

        // Config keys are compared with caveMap keys. This works because addCave stores each cave
        // under its id as a decimal string, the same form getCaveConfig uses to look the config
        // up.
        Iterator<ObjectMap.Entry<String,CaveConfig.CaveMeta>> iterator = configData.caveConfig.cave.iterator();
        while (iterator.hasNext()){
            ObjectMap.Entry<String,CaveConfig.CaveMeta> entry = iterator.next();
            if(!currentScene.caveMap.containsKey(entry.key)){
              addCave(entry.value.id);
            }
        }
        // Flags the store as changed after the scene and its caves may have been created.
        scenesEntry.setDirty(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs refreshDirty every second under the name RefreshDirty. The tick itself changes only
        // the ScenesData object and never touches the store's dirty flag, so this task is what
        // tells the store about those changes.
        model.scheduler.schedule(1.0F,()->{refreshDirty();} , "RefreshDirty", - 1);
    }
    private void refreshDirty(){
        scenesEntry.markDirty();
    }

    @Override
    public void onSecondTick() {
        // Stamps the tick time so getElapsedSeconds can measure the time away, then ticks the
        // timers one second.
        getScenesMeta().scenesLevelTime++;
        // The counter bumped just above is the scene's total of seconds in play, which
        // advanceToNextCave later copies into levelTime. curGameTime holds wall-clock Unix
        // seconds, which getElapsedSeconds compares against on the next start or resume.
        sceneData.curGameTime = GameUtils.currentUnixSeconds();
        updateTimers(false);
    }

    /**
     * Seconds since the last tick, or 0 when no time was saved. The long difference is cast to
     * int.
     */
    public int getElapsedSeconds() {
        if (sceneData.curGameTime > 0) {
            return (int) (GameUtils.currentUnixSeconds() - sceneData.curGameTime);
        }
        return 0;
    }
    @Override
    public void onClockStart() {
        super.onClockStart();
    }

    /**
     * Calls the superclass onAppResume directly, because calling this class's override would
     * re-enter resumeTiming and recurse without end. elapsedSeconds must be computed before
     * updateTimers(true), which reads it for every timer.
     */
    private void resumeTiming(){
        super.onAppResume();
        elapsedSeconds = getElapsedSeconds();
        GameUtils.debugLog("scenes初始化倒计时", elapsedSeconds);
        updateTimers(true);
    }

    @Override
    public void onAppResume() {
        resumeTiming();
    }

    /**
     * Moves every timer by one second when isAll is false (from onSecondTick), or by
     * elapsedSeconds when isAll is true (from resumeTiming). Buff status 1 means active, with the
     * duration counting down. Status 2 means cooling, with the cooling time counting down.
     * Anything else is forced to -1, which is how the 0 written by the set*Manager methods turns
     * into idle on the next pass. Cave buffs move only for completed caves (status 2), and the
     * hidden-boss unlock countdown only for caves in status 7.
     */
    public void updateTimers(boolean isAll){

        ScenesData.ScenesMeta meta = getScenesMeta();
        Iterator<ObjectMap.Entry<String,ScenesData.CaveData>> iterator =  meta.caveMap.iterator();
        while (iterator.hasNext()){
            ObjectMap.Entry<String,ScenesData.CaveData> entry =  iterator.next();
            ScenesData.CaveData data = entry.value;
            int caveId = data.id;
            int elapsed = 0;
            //已解锁
            if(isCaveUnlocked(caveId)){
                //增益时间
                if (isAll) {
                    // Catch-up first spends the time away on the remaining buff duration and
                    // passes the rest on, as elapsed, to the cooling branch. Example: 500 s away
                    // with 120 s of buff left gives elapsed 380, duration 0 and status 2, and the
                    // cooling below then drops by 380. With only 60 s away, the duration just
                    // falls to 60.
                    if(elapsedSeconds > data.buffDurationTime){
                        elapsed = elapsedSeconds - data.buffDurationTime;
                        data.buffDurationTime = 0;
                        data.buffStatus = 2;
                    }else if(elapsedSeconds <= data.buffDurationTime){
                        data.buffDurationTime = data.buffDurationTime - elapsedSeconds;
                    }

                }

                // This branch also runs right after a catch-up, so an active buff loses one more
                // second then. The test for zero comes after the decrement, so a duration of 1
                // switches to cooling on the same pass.
                if(data.buffStatus == 1){
                    data.buffDurationTime--;
                    if(data.buffDurationTime <= 0){
                        data.buffStatus = 2;
                        // The cooling value is already in the cave, because useCaveBuff loads
                        // duration and cooling together. Only the duration counts down while the
                        // buff is active, so the cooling period effectively starts when the buff
                        // ends.
                        data.buffCoolingTime = getCave(caveId).buffCoolingTime;
                    }
                }else if(data.buffStatus == 2){
                    // The zero test runs before this pass's decrement. With cooling at 1, the
                    // status stays 2 for one more pass, then turns -1 once cooling has reached 0,
                    // leaving cooling at -1. useCaveBuff only checks buffCoolingTime > 0, so it is
                    // already allowed once cooling hits 0.
                    if(data.buffCoolingTime <= 0){
                        data.buffStatus = -1;
                    }
                    if (isAll) {
                        data.buffCoolingTime = data.buffCoolingTime - elapsed;
                    } else {
                        data.buffCoolingTime--;
                    }

                }else {
                    data.buffStatus = -1;
                }
            }
            //解锁指定关卡时间
            if (isCaveUnlocking(caveId)&&data.unlockBlockTime>0) {
                // Catch-up clamps at 0 instead of going negative: 900 s left and 1200 s away gives
                // 0. The one-second path lands on 0 exactly, because the enclosing test requires a
                // positive value first. Reaching 0 moves the cave to status 8 and fires
                // OnCaveChanged, once for each cave that finishes.
                if (isAll) {
                    data.unlockBlockTime = elapsedSeconds >= data.unlockBlockTime ? 0 : data.unlockBlockTime - elapsedSeconds;
                } else {
                    data.unlockBlockTime--;
                }

                if (data.unlockBlockTime == 0) {
                    data.status = 8;
                    model.fireEvent(GameManager.GameEvent.OnCaveChanged);
                }
            }

        }
        //矿山增益
        int elapsed = 0;
        // The mine repeats the cave catch-up rule, using the local elapsed reset for it, and no
        // cave status limits it.
        if(isAll){
            if(elapsedSeconds > meta.mineBuffDurationTime){
                elapsed = elapsedSeconds - meta.mineBuffDurationTime;
                meta.mineBuffDurationTime = 0;
                meta.mineBuffStatus = 2;
            }else if(elapsedSeconds <= meta.mineBuffDurationTime){
                meta.mineBuffDurationTime = meta.mineBuffDurationTime - elapsedSeconds;
            }

        }
        // Unlike the cave branch, the mine tests for zero before decrementing. A duration of 1
        // therefore stays active for one more pass and switches to cooling on the following pass,
        // with the duration at -1. Cooling keeps the value that useMineBuff set.
        if(meta.mineBuffStatus == 1){
            if(meta.mineBuffDurationTime <= 0){
                meta.mineBuffStatus = 2;
            }
            meta.mineBuffDurationTime--;
        }else if(meta.mineBuffStatus == 2){

            if(meta.mineBuffCoolingTime <= 0){
                meta.mineBuffStatus = -1;
            }
            if(isAll){
                meta.mineBuffCoolingTime = meta.mineBuffCoolingTime-elapsed;
            }else {
                meta.mineBuffCoolingTime--;
            }

        }else {
            meta.mineBuffStatus = -1;
        }
        //仓库增益
        elapsed=0;
        if(isAll){
            if(elapsedSeconds > meta.depotBuffDurationTime){
                elapsed = elapsedSeconds - meta.depotBuffDurationTime;
                meta.depotBuffDurationTime = 0;
                meta.depotBuffStatus = 2;
            }else if(elapsedSeconds <= meta.depotBuffDurationTime){
                meta.depotBuffDurationTime = meta.depotBuffDurationTime - elapsedSeconds;
            }

        }

        // Depot timers follow the mine's rules line for line, including the zero test before the
        // decrement.
        if(meta.depotBuffStatus == 1){
            if(meta.depotBuffDurationTime <= 0){
                meta.depotBuffStatus = 2;
            }
            meta.depotBuffDurationTime--;
        }else if(meta.depotBuffStatus == 2){

            if(meta.depotBuffCoolingTime <= 0){
                meta.depotBuffStatus = -1;
            }

            if(isAll){
                meta.depotBuffCoolingTime = meta.depotBuffCoolingTime-elapsed;
            }else {
                meta.depotBuffCoolingTime--;
            }
        }else {
            meta.depotBuffStatus = -1;
        }


        //角杯
        if(meta.hornTime > 0){
            // Scene-wide timers move only while positive and clamp at 0 on catch-up. Reaching 0
            // resets the multiplier to 1, which ends the 2× set by useHornBuff. The blessing and
            // inspire timers below follow the same pattern.
            if(isAll){
                meta.hornTime = elapsedSeconds >= meta.hornTime ? 0 : meta.hornTime - elapsedSeconds;
            }else {
                meta.hornTime--;
            }

            if(meta.hornTime <= 0){
                meta.hornMul = 1 ;
            }
        }
        //祝福
        if(meta.blessingTime > 0){
            if(isAll){
                meta.blessingTime = elapsedSeconds >= meta.blessingTime ? 0 : meta.blessingTime - elapsedSeconds;
            }else {
                meta.blessingTime--;
            }

            if(meta.blessingTime <= 0){
                meta.blessingMul = 1 ;
            }
        }
        //鼓舞
        if(meta.inspireTime > 0){
            if(isAll){
                meta.inspireTime = elapsedSeconds >= meta.inspireTime ? 0 : meta.inspireTime - elapsedSeconds;
            }else {
                meta.inspireTime--;
            }

            if(meta.inspireTime <= 0){
                meta.inspireMul = 1 ;
            }
        }
        if(meta.managerCaveArr != null){
            for(ScenesData.Manager manager: meta.managerCaveArr){
                if(isAll){
                    manager.coolingTime = elapsedSeconds >= manager.coolingTime ? 0 : manager.coolingTime - elapsedSeconds;
                }else {
                    manager.coolingTime--;
                }

                // Pooled managers keep cooling while unassigned and are clamped at 0, so the
                // cooling they carry back into a slot through clickManager is never negative. Null
                // pool arrays are skipped.
                if(manager.coolingTime <= 0){
                    manager.coolingTime = 0;
                }
            }
        }
        if(meta.managerMineArr != null){
            for(ScenesData.Manager manager: meta.managerMineArr){
                if(isAll){
                    manager.coolingTime = elapsedSeconds >= manager.coolingTime ? 0 : manager.coolingTime - elapsedSeconds;
                }else {
                    manager.coolingTime--;
                }

                if(manager.coolingTime <= 0){
                    manager.coolingTime = 0;
                }
            }
        }
        if(meta.managerDeoptArr != null){
            for(ScenesData.Manager manager: meta.managerDeoptArr){
                if(isAll){
                    manager.coolingTime = elapsedSeconds >= manager.coolingTime ? 0 : manager.coolingTime - elapsedSeconds;
                }else {
                    manager.coolingTime--;
                }

                if(manager.coolingTime <= 0){
                    manager.coolingTime = 0;
                }
            }
        }

    }

    /**
     * Stores the cave under its id as a decimal string, the same key form that getCave builds with
     * String.valueOf.
     */
    private void addCave(int id){
        ScenesData.CaveData data = createCaveData(id);
        currentScene.caveMap.put(data.id+"",data);
    }

    /**
     * Builds save data for a cave from its config entry. Cave 1 starts at status 1 (buy). A config
     * status of 1 or 2 then overrides that with 3 or 9, and this rule wins even for cave 1. Any
     * other cave keeps whatever status a new CaveData has.
     */
    private ScenesData.CaveData createCaveData(int id){
        CaveConfig.CaveMeta caveMeta = getCaveConfig(id);
        ScenesData.CaveData data = new ScenesData.CaveData();
        data.id = caveMeta.id;
        data.soldierId = 10000+1;
        data.monsterId = caveMeta.monsterId;
        data.monsterHp = caveMeta.monsterHp;
        
        if(caveMeta.id == 1){
            data.status = 1;
        }
        if(caveMeta.status == 1){
            data.status = 3;
        }else if(caveMeta.status == 2){
            data.status = 9;
        }

        return data;
    }
    /**
     * Returns the entry for scenesId, which is null if the map has entries but none under that id.
     * With a null or empty map it returns a new ScenesMeta that is not stored in sceneData, so
     * changes to it are not kept in the save data.
     */
    public ScenesData.ScenesMeta getScenesMeta() {
        if(sceneData.scenes != null && sceneData.scenes.size > 0){
            return sceneData.scenes.get(sceneData.scenesId);
        }
        return new ScenesData.ScenesMeta();
    }
    //当前地图序号
    public int getSceneIndex(){
        // Throws NumberFormatException when scenesId is not a plain decimal integer.
        return Integer.parseInt(sceneData.scenesId);
    }
    //当前关卡信息
    public ScenesData.CaveData getCave(int caveId){
        return getScenesMeta().caveMap.get(String.valueOf(caveId));
    }

    public void spendCaveGold(int caveId, Gold amount) {
        // isAtLeast(0) lets zero and positive amounts through; anything below zero is only logged.
        // The subtraction runs regardless of how much gold the cave currently holds.
        if (amount.isAtLeast(0)) {
            ScenesData.CaveData cave = getCave(caveId);
            cave.gold = cave.gold.subtract(amount);
            model.fireEvent(GameManager.GameEvent.OnCaveChanged);
        } else {
            GameUtils.debugLog("扣除金币失败", amount);
        }
    }

    /**
     * Status 2 is the completed state ("yes" in getStatusName), and updateTimers runs cave buffs
     * only for caves in it. Status 7, tested below, is "unlocking", the state in which the unlock
     * countdown runs.
     */
    public boolean isCaveUnlocked(int caveId){
        return getCave(caveId).status == 2;
    }
    public boolean isCaveUnlocking(int caveId){
        return getCave(caveId).status == 7;
    }

    public boolean hasCaveManager(int caveId){
        return getCave(caveId).managerId > 0;
    }

    public void addCaveGold(int caveId, Gold gold) {
        ScenesData.CaveData cave = getCave(caveId);
        cave.gold = cave.gold.add(gold);
        model.fireEvent(GameManager.GameEvent.OnCaveChanged);
    }
    //矿山金币
    public void addMineGold(Gold gold) {
        ScenesData.ScenesMeta meta = getScenesMeta();
        meta.mineGold = meta.mineGold.add(gold);
        model.fireEvent(GameManager.GameEvent.OnMineChanged);
    }
    /**
     * Adds to the player's balance through the model rather than to any building, then fires
     * OnMineChanged.
     */
    public void addGold(Gold gold){
        model.addGold(gold);
        model.fireEvent(GameManager.GameEvent.OnMineChanged);
    }

    //金币购买管理者
    ActionStatus checkGoldBuy(int type) {
        if (!model.canAffordGold(getManagerCost(type))) {
            return ActionStatus.notGold;
        }
        return ActionStatus.Ok;
    }

    /**
     * Price of the next manager for a building, taken from the scene's buy counters. Example: with
     * caveBuyManagerCount 3, the cave price is 100 × 4² = 1600, while the mine price for the same
     * count is 100 × 8² = 6400.
     */
    public Gold getManagerCost(int type) {
        Gold cost = new Gold(0);
        switch (type){
            case CAVE:
                cost = getCaveUpgradeCost();
                break;
            case MINE:
                cost = getMineUpgradeCost();
                break;
            case DEPOT:
                cost = getDepotUpgradeCost();
                break;
        }
        return cost;
    }

    /**
     * Moves everything the mine has produced into mineDepotGold and restarts the mine from zero.
     * The order matters: resetting first would move nothing.
     */
    public void collectMineGold() {
        ScenesData.ScenesMeta meta = getScenesMeta();
        meta.mineDepotGold = meta.mineDepotGold.add(meta.mineGold);
        meta.mineGold = new Gold(0);
        model.fireEvent(GameManager.GameEvent.OnMineChanged);
    }

    /**
     * Buff types 1 to 5 each return the icon of their config entry; any other type returns an
     * empty string.
     */
    public String getBuffIcon(int type){
        BuffConfig buffMeta = configData.buffConfigs.get(type);
        String icon = "";
        switch (type){
            case 1:
                icon = buffMeta.icon;
                break;
            case 2:
                icon = buffMeta.icon;
                break;
            case 3:
                icon = buffMeta.icon;
                break;
            case 4:
                icon = buffMeta.icon;
                break;
            case 5:
                icon = buffMeta.icon;
                break;
        }
        return icon;
    }
    /**
     *点击管理者逻辑
     */
    public Array<ScenesData.Manager> clickManager(int type, int index, int caveId) {

        // Swaps the pool manager at index into the slot of the given building. A manager already
        // in the slot is first appended to the same pool array, so index still points at the
        // clicked manager when removeIndex runs. The returned array is the scene's live pool.
        ScenesData.ScenesMeta scenes = getScenesMeta();
        Array<ScenesData.Manager> managers = getManagers(type);
        ScenesData.Manager clickManager = managers.get(index);

        GameUtils.debugLog("当前点击管理者", clickManager.managerId);
        switch (type){

            case CAVE:
                ScenesData.CaveData cave = getCave(caveId);
                if(cave.managerId > 0){
                    //buy价格 因状态消失的时间 或者 buff结束剩余的冷却时间
                    int coolingTime = 0;
                    // The manager going back to the pool keeps its pending cooling. That is the
                    // leftover cooling once its buff has ended, or the full cooling loaded by
                    // useCaveBuff while the buff still runs, and 0 otherwise. Example: 30 s of
                    // buff left with cooling 600 passes 600.
                    if(cave.buffDurationTime <= 0 && cave.buffCoolingTime > 0){
                        coolingTime = cave.buffCoolingTime;
                    }
                    //如果正在增益
                    if(cave.buffStatus == 1){
                        coolingTime = cave.buffCoolingTime;
                    }
                    addCaveManager(cave.managerId,cave.managerPrice,coolingTime);
                }
                // The new id must be on the cave before setCaveManager runs, because
                // setCaveManager looks up the manager config through cave.managerId.
                cave.managerId = clickManager.managerId;

                setCaveManager(caveId,clickManager.buyGold,clickManager.coolingTime);
                managers.removeIndex(index);
                model.fireEvent(GameManager.GameEvent.OnCaveChanged);
                break;
            case MINE:
                // addMineManager works out the returned manager's cooling from the mine's own buff
                // state. The argument passed here only decides whether any cooling is kept.
                if(scenes.mineManagerId > 0){
                    addMineManager(scenes.mineManagerId, scenes.mineBuyPrice, scenes.mineBuffCoolingTime);
                }
                scenes.mineManagerId =  clickManager.managerId;
                setMineManager(clickManager.managerId, clickManager.buyGold, clickManager.coolingTime);
                managers.removeIndex(index);
                model.fireEvent(GameManager.GameEvent.OnMineChanged);
                break;
            case DEPOT:
                if(scenes.depotManagerId > 0){
                    addDepotManager(scenes.depotManagerId, scenes.depotBuyPrice, scenes.depotBuffCoolingTime);
                }
                scenes.depotManagerId =  clickManager.managerId;
                setDepotManager(clickManager.managerId, clickManager.buyGold, clickManager.coolingTime);
                managers.removeIndex(index);
                model.fireEvent(GameManager.GameEvent.OnDepotChanged);
                break;
        }
        model.fireEvent(GameManager.GameEvent.OnManmagerChanged);
        return managers;

    }
    //矿山使用管理者
    public void setMineManager(int managerId, String buyPrice, int coolingTime) {
        // Installs a manager on the mine without an active buff: duration 0, and status 2 if it
        // brings cooling, else 0. updateTimers turns the 0 into -1 (idle) on the next pass. The
        // analytics call passes 0 for the cave and 2 for the mine.
        if (managerId > 0) {
            model.app.analytics.reportCommanderOn(0, 2, managerId);
        }
        ScenesData.ScenesMeta scenes = getScenesMeta();
        ManageConfig manage = model.playerModule.getManageConfig(managerId);

        scenes.mineManagerId = managerId;
        scenes.mineBuyPrice = buyPrice;
        scenes.mineBuffType = manage.buffType;
        scenes.mineBuffDurationTime = 0; //增益剩余时间
        scenes.mineBuffCoolingTime = coolingTime; //冷却时间
        scenes.mineBuffStatus = coolingTime <= 0?0:2; //1:buff|2:coolingTime
    }

    /**
     * Reads the manager config through cave.managerId, so callers such as clickManager and
     * buyManager set the id first. The buff resets the same way as in setMineManager.
     */
    public void setCaveManager(int caveId, String price, int coolingTime) {
        ScenesData.CaveData cave = getCave(caveId);
        ManageConfig manage = model.playerModule.getManageConfig(cave.managerId);
        cave.buffType = manage.buffType;
        cave.managerPrice =price;
        cave.buffDurationTime = 0; //增益剩余时间
        cave.buffCoolingTime = coolingTime; //冷却时间
        cave.buffStatus = coolingTime <= 0?0:2; //1:buff|2:coolingTime
        if (cave.managerId > 0) {
            model.app.analytics.reportCommanderOn(caveId, 1, cave.managerId);
        }
    }
    //仓库使用管理者
    public void setDepotManager(int managerId, String buyPrice, int coolingTime) {
        if (managerId > 0) {
            model.app.analytics.reportCommanderOn(0, 3, managerId);
        }
        ScenesData.ScenesMeta scenes = getScenesMeta();
        ManageConfig manage = model.playerModule.getManageConfig(managerId);
        scenes.depotManagerId = managerId;
        scenes.depotBuyPrice = buyPrice;
        scenes.depotBuffType = manage.buffType;
        scenes.depotBuffDurationTime = 0; //增益剩余时间
        scenes.depotBuffCoolingTime = coolingTime; //冷却时间
        scenes.depotBuffStatus = coolingTime > 0 ? 2 : 0; //1:buff|2:coolingTime
    }


    /**
     * Refused while cooling is above zero. Otherwise duration and cooling are both loaded from the
     * manager config and status becomes 1; updateTimers then starts counting the cooling only once
     * the duration has run out. The cave's status is not checked here, but its timers move only
     * while it is completed.
     */
    public void useCaveBuff(int caveId) {
        ScenesData.CaveData caveData = getCave(caveId);
        ManageConfig manager =  getCaveManagerConfig(caveId);

        if(caveData.buffCoolingTime > 0){
            return;
        }
        caveData.buffType = manager.buffType;
        caveData.buffDurationTime = manager.duration;
        caveData.buffCoolingTime = manager.coolingTime;
        caveData.buffStatus = 1;//状态 1:buff|2:coolingTime

        model.fireEvent(GameManager.GameEvent.OnCaveChanged);

    }

    /**
     * Same rule as useCaveBuff, applied to the mine with the config of mineManagerId.
     */
    public void useMineBuff() {
        ScenesData.ScenesMeta scenes = getScenesMeta();
        if(scenes.mineBuffCoolingTime > 0){
            return;
        }
        ManageConfig manager =  model.playerModule.getManageConfig(scenes.mineManagerId);

        scenes.mineBuffType = manager.buffType;
        scenes.mineBuffDurationTime = manager.duration;
        scenes.mineBuffCoolingTime = manager.coolingTime;
        scenes.mineBuffStatus = 1;//状态 1:buff|2:coolingTime

        model.fireEvent(GameManager.GameEvent.OnMineChanged);

    }

    public void useDepotBuff() {
        ScenesData.ScenesMeta meta = getScenesMeta();
        if(meta.depotBuffCoolingTime > 0){
            return;
        }
        ManageConfig manager =  model.playerModule.getManageConfig(meta.depotManagerId);

        meta.depotBuffType = manager.buffType;
        meta.depotBuffDurationTime = manager.duration;
        meta.depotBuffCoolingTime = manager.coolingTime;
        meta.depotBuffStatus = 1;//状态 1:buff|2:coolingTime

        model.fireEvent(GameManager.GameEvent.OnMineChanged);

    }



    /**
     * Returns the scene's own pool array, not a copy, so callers that add or remove entries change
     * the saved pool.
     */
    public Array<ScenesData.Manager> getManagers(int type){

        ScenesData.ScenesMeta scenes = getScenesMeta();
        Array<ScenesData.Manager> managers = new Array<>();
        switch (type){
            case MINE:
                managers = scenes.managerMineArr;
                break;
            case DEPOT:
                managers = scenes.managerDeoptArr;
                break;
            case CAVE:
                managers = scenes.managerCaveArr;
                break;
        }
        return managers;

    }

    /**
     * Stores the chosen upgrade mode, which computeLevelInfo reads. Modes 1, 2 and 3 add 1, 10 and
     * 50 levels; mode 4 is the auto mode that goes as far as the current gold allows. No gold is
     * spent here.
     */
    public UpgradeResponse upgradeTarget(int type, int tag, int upGrade) {

        UpgradeResponse response = new UpgradeResponse();
        response.status = ActionStatus.Ok;

        ScenesData.ScenesMeta scenes = getScenesMeta();
        ScenesData.CaveData caveData = null;

        switch(type){
            case CAVE:
                caveData = getCave(tag);
                caveData.upGrade = upGrade;
                response.caveInfo = buildCaveInfo(tag);
                break;
            case MINE://矿山
                scenes.mineUpGrade = upGrade;
                response.sceneMeta = scenes;
                break;
            case DEPOT://仓库
                scenes.depotUpGrade = upGrade;
                response.sceneMeta = scenes;
                break;
        }
        return response;

    }
    //升级状态
    public static class UpgradeResponse {
        public ActionStatus status;
        public CaveInfo caveInfo;
        public ScenesData.ScenesMeta sceneMeta;
    }
    /**
     * Cuts 1800 s off the unlock countdown, clamping at 0 and marking the cave unlocked (status 8)
     * when it runs out. Example: 2500 s left gives 700; 1000 s left would go to -800, so it
     * becomes 0 with status 8. No price is checked or charged and no event fires.
     */
    public UnlockResult unlockBlock(int id) {
        UnlockResult result = new UnlockResult();
        result.status = ActionStatus.Ok;
        ScenesData.CaveData caveData = getCave(id);

        caveData.unlockBlockTime -= 1800;//30分钟
        if (caveData.unlockBlockTime <= 0) {
            caveData.status = 8;
            caveData.unlockBlockTime = 0;
        }
        result.caveInfo = buildCaveInfo(id);
        return result;
    }
    /**
     * Only the gold balance is checked, not the cave's current status.
     */
    ActionStatus checkUnlockBlock(int id) {
        CaveConfig.CaveMeta caveMeta = getCaveConfig(id);
        if (!model.canAffordGold(caveMeta.unlockBlockGold)) {
            return ActionStatus.notGold;
        }
        return ActionStatus.Ok;
    }
    /**
     * Status 7 starts the countdown that updateTimers runs down from unlockBlockTime, which
     * advanceToNextCave loaded when it put this cave into status 6. The unlock price is charged
     * after the status change.
     */
    public ActionResult unlockCave(int id) {
        ActionResult result = new ActionResult();
        result.status = checkUnlockBlock(id);
        if (!result.status.isOk()) {
            return result;
        }
        ScenesData.CaveData caveData = getCave(id);
        CaveConfig.CaveMeta caveMeta = getCaveConfig(id);

        caveData.status = 7;

        //花费金币
        CaveConfig.CaveMeta unLockMeta = getCaveConfig(id);
        model.costGold( unLockMeta.unlockBlockGold);

        result.caveInfo = buildCaveInfo(id);
        model.fireEvent(GameManager.GameEvent.OnCaveChanged);
        return result;
    }
    /**
     * Puts the cave into status 1 ("buy") with no check, no charge and no event.
     */
    public UnlockResult setCaveBuyable(int id){
        UnlockResult result = new UnlockResult();
        result.status = ActionStatus.Ok;
        ScenesData.CaveData caveData = getCave(id);
        caveData.status = 1;//设为可购买
        result.caveInfo = buildCaveInfo(id);
        return result;
    }

    public static class UnlockResult {
        public CaveInfo caveInfo;
        public ActionStatus status;
    }

    //地城加成信息
    public BuffText formatBuffTime(int type){
        // Builds the progress bar, label and flag for the blessing, horn or inspire timer. The bar
        // fills at 2400 s and is capped at 1. The label shows mm:ss once at least a minute is
        // left, otherwise two-digit seconds. Example: 125 s gives progress about 0.052 and
        // "02:05"; 45 s gives "45"; 3000 s gives 1 and "50:00". Any other type reads as 0 s, "00"
        // and inactive.
        ScenesData.ScenesMeta scenesMeta = getScenesMeta();
        float duration = 0;
        int time = 0;

        switch (type) {
            case 1:
                duration = scenesMeta.blessingTime / (60f * 40);
                time = scenesMeta.blessingTime;
                break;
            case 2:
                duration = scenesMeta.hornTime / (60f * 40);
                time = scenesMeta.hornTime;
                break;
            case 3:
                duration = scenesMeta.inspireTime / (60f * 40);
                time = scenesMeta.inspireTime;
                break;
        }
        duration = (duration > 1)?1:duration;

        int min = (time / 60);
        String mins = (min <= 9)?"0"+min:min+"";
        int sec = (time % 60);
        String secs = (sec <= 9)?"0"+sec:sec+"";
        String text = (min > 0)?mins+":"+secs:secs;

        BuffText buffText = new BuffText();
        buffText.progress = duration;
        buffText.text = text;
        buffText.remainingTime = time;
        // Active exactly when the remaining time is positive, since progress is that time divided
        // by a positive constant.
        if (duration <= 0) {
            buffText.active = false;
        } else {
            buffText.active = true;
        }

        return buffText;
    }
    /**
     * An inner class, so each instance is tied to the controller that created it.
     */
    public class BuffText{
        public float progress;
        public String text;
        public int remainingTime;
        public boolean active;
    }
    /**
     * Always Ok, so the three use*Buff methods never take their early return.
     */
    ActionStatus canUseBuff(){
        return ActionStatus.Ok;
    }
    //use buff
    public BuffResult useHornBuff() {
        // Each use adds 300 s to the time left (100 s left becomes 400) and sets the multiplier to
        // 2. Repeated uses lengthen the time but don't raise the multiplier; updateTimers drops it
        // back to 1 when the time runs out. The blessing and inspire versions below work the same
        // way.
        BuffResult result = new BuffResult();
        result.status = canUseBuff();
        if (!result.status.isOk()) {
            return result;
        }
        ScenesData.ScenesMeta scenesMeta = getScenesMeta();
        scenesMeta.hornMul = 2;
        scenesMeta.hornTime += 300;
        scenesMeta.hornCount++;
        result.buffTime = scenesMeta.hornTime;

        return result;
    }
    public BuffResult useBlessingBuff() {
        BuffResult result = new BuffResult();
        result.status = canUseBuff();
        if (!result.status.isOk()) {
            return result;
        }
        ScenesData.ScenesMeta scenesMeta = getScenesMeta();
        scenesMeta.blessingMul = 2;
        scenesMeta.blessingTime += 300;
        scenesMeta.blessingCount++;
        result.buffTime = scenesMeta.blessingTime;

        return result;
    }
    public  BuffResult useInspireBuff() {
        BuffResult result = new BuffResult();
        result.status = canUseBuff();
        if (!result.status.isOk()) {
            return result;
        }

        ScenesData.ScenesMeta scenesMeta = getScenesMeta();
        scenesMeta.inspireMul = 2;
        scenesMeta.inspireTime += 300;
        scenesMeta.inspireCount += 1;
        result.buffTime = scenesMeta.inspireTime;
        return result;
    }
    public static class BuffResult {
        public ActionStatus status;
        public int buffTime;
    }
    //地城加成升级一次为4倍
    public Gold getCaveUpgradeCost(){
        // Each cave manager bought makes the next one four times dearer: a count of 1 costs 100
        // and 2 costs 400, while a count of 0 gives 25. The long cast drops any fraction.
        long  cost = (long) (100f * Math.pow(4, currentScene.caveBuyManagerCount - 1));
        return new Gold(cost);

    }
    //挖矿加成升级一次为8倍
    public Gold getMineUpgradeCost(){
        // Eight times dearer per purchase: a count of 1 costs 100, 2 costs 800 and 3 costs 6400.
        // The depot price below grows the same way.
        long  cost = (long) (100f * Math.pow(8, currentScene.mineBuyManagerCount - 1));
        return new Gold(cost);

    }
    //仓库加成升级一次为8倍
    public Gold getDepotUpgradeCost(){
        long  cost = (long) (100f * Math.pow(8, currentScene.depotBuyManagerCount - 1));
        return new Gold(cost);

    }
    //购买管理者
    public BuyResult buyManager(int type, int cave) {

        // Buys a random manager for the building. The price check reads the same counter the price
        // is then taken from, and the counter goes up only after that, so the gold charged matches
        // the gold checked and the next purchase costs more. When the slot is taken, the new
        // manager joins the pool and result.managers holds the pool. Otherwise the manager is
        // installed at once and result.managers stays empty.
        BuyResult result = new BuyResult();
        result.status = checkGoldBuy(type);
        if (!result.status.isOk()) {
            return result;
        }
        ScenesData.ScenesMeta meta = getScenesMeta();

        Gold buyGold = null;
        String gold = "0";
        switch (type){
            case CAVE:
                buyGold = getCaveUpgradeCost();
                gold =  buyGold.asString();
                currentScene.caveBuyManagerCount++;
                int[] caveRange = configData.golbalConfig.caveRange;
                // MathUtils.random(int, int) includes both ends, so any id from caveRange[0] to
                // caveRange[1] can come out.
                int caveManagerId = MathUtils.random(caveRange[0], caveRange[1]);
                ScenesData.CaveData caveData = getCave(cave);
                if(caveData.managerId > 0){
                    result.managers = addCaveManager(caveManagerId,gold,0);
                }else {
                    // The id is set first because setCaveManager reads the manager config through
                    // it.
                    setCaveManagerId(cave,caveManagerId);
                    setCaveManager(cave,gold,0);
                }
                model.fireEvent(GameManager.GameEvent.OnCaveChanged);
                break;
            case MINE:
                buyGold = getMineUpgradeCost();
                gold = buyGold.asString();
                currentScene.mineBuyManagerCount++;
                int[] mineRange = configData.golbalConfig.mineRange;
                int mineManagerId = MathUtils.random(mineRange[0], mineRange[1]);
                if (meta.mineManagerId > 0) {
                    result.managers = addMineManager(mineManagerId, gold, 0);
                }else {
                    meta.mineManagerId = mineManagerId;
                    setMineManager(mineManagerId,gold,0);
                }
                break;
            case DEPOT:
                buyGold = getDepotUpgradeCost();
                gold = buyGold.asString();
                currentScene.depotBuyManagerCount++;
                int[] depotRange = configData.golbalConfig.depotRange;
                int depotManagerId = MathUtils.random( depotRange[0],  depotRange[1]);

                if (meta.depotManagerId > 0) {
                    result.managers = addDepotManager(depotManagerId, gold, 0);
                }else {
                    meta.depotManagerId = depotManagerId;
                    setDepotManager(depotManagerId, gold, 0);
                }
                break;
        }

        // Gold is charged from the price string captured before the counter moved. The cave
        // argument goes to analytics as given, even for the mine and depot.
        model.costGold(gold);
        model.app.analytics.reportCommanderBuy(cave, type, new Gold(gold).toString());
        model.fireEvent(GameManager.GameEvent.OnManmagerChanged);
        return result;
    }
    public void setCaveManagerId(int caveId,int managerId){
        ScenesData.CaveData caveData = getCave(caveId);
        caveData.managerId = managerId;
        if (caveData.managerId > 0) {
            model.app.analytics.reportCommanderOn(caveId, 1, caveData.managerId);
        }
    }


    public static class ResultState {
        public ActionStatus status;
        public CaveInfo caveInfo;
    }

    public class DiamondBuyResult {
        public CaveInfo caveInfo;
        public ActionStatus status;
    }

    /**
     * Appends a manager to the cave pool, clamps a negative cooling to 0, and returns the live
     * pool array.
     */
    public Array<ScenesData.Manager> addCaveManager(int managerId, String gold, int coolingTime) {

        ScenesData.ScenesMeta meta = getScenesMeta();
        ScenesData.Manager manager = new ScenesData.Manager();

        manager.managerId = managerId;
        manager.buyGold = gold;
        if(coolingTime <= 0){
            manager.coolingTime = 0;
        }else {
            manager.coolingTime = coolingTime;
        }
        meta.managerCaveArr.add(manager);
        return meta.managerCaveArr;
    }
    public Array<ScenesData.Manager> addMineManager(int managerId, String gold, int coolingTime) {
        ScenesData.ScenesMeta meta = getScenesMeta();
        ScenesData.Manager manager = new ScenesData.Manager();

        manager.managerId = managerId;
        manager.buyGold = gold;
        // Cooling is taken from the mine's current buff state, but only the sign of coolingTime
        // matters. Zero or negative coolingTime always gives a manager with no cooling.
        if(meta.mineBuffDurationTime <= 0 && meta.mineBuffCoolingTime > 0){
            manager.coolingTime = meta.mineBuffCoolingTime;
        }else {
            manager.coolingTime = 0;
        }
        if(meta.mineBuffStatus == 1){
            manager.coolingTime = meta.mineBuffCoolingTime;
        }
        if(coolingTime <= 0){
            manager.coolingTime = 0;
        }
        meta.managerMineArr.add(manager);
        return meta.managerMineArr;
    }

    public Array<ScenesData.Manager> addDepotManager(int managerId, String gold, int coolingTime) {
        ScenesData.ScenesMeta meta = getScenesMeta();
        ScenesData.Manager manager = new ScenesData.Manager();
        manager.managerId= managerId;
        manager.buyGold = gold;
        if(meta.depotBuffDurationTime <= 0 && meta.depotBuffCoolingTime > 0){
            manager.coolingTime = meta.depotBuffCoolingTime;
        }else {
            manager.coolingTime = 0;
        }
        if(meta.depotBuffStatus == 1){
            manager.coolingTime = meta.depotBuffCoolingTime;
        }
        if(coolingTime <= 0){
            manager.coolingTime = 0;
        }
        meta.managerDeoptArr.add(manager);
        return meta.managerDeoptArr;
    }

    public static class BuyResult {
        public ActionStatus status;
        public Array<ScenesData.Manager> managers = new Array<ScenesData.Manager>();
    }

    public ManageConfig getMineManagerConfig(){
        return getManageConfigById(getScenesMeta().mineManagerId);
    }
    public ManageConfig getDepotManagerConfig(){
        return getManageConfigById(getScenesMeta().depotManagerId);
    }
    /**
     * An unknown id, such as the -1 left by removeManager, yields a new ManageConfig with an empty
     * standSpine instead of null, so callers always get an object.
     */
    public ManageConfig getManageConfigById(int id){
        ManageConfig config = configData.manageConfigs.get(id);
        if(config == null){
            config = new ManageConfig();
            config.standSpine = "";
        }
        return config;
    }

    /**
     * Moves the installed manager back into the building's pool with its price and current
     * cooling, then marks the slot with -1, which the has*Manager checks (id > 0) read as empty.
     * For the mine and depot, caveId is used only for analytics.
     */
    public void removeManager(int type, int caveId, int managerId) {

        ScenesData.ScenesMeta scenesMeta = getScenesMeta();
        ScenesData.CaveData caveData = null;
        switch (type){
            case CAVE:
                caveData = getCave(caveId);
                addCaveManager(managerId, caveData.managerPrice, caveData.buffCoolingTime);
                setCaveManagerId(caveId, -1);
                model.app.analytics.reportCommanderOff(caveId, 1, managerId);
                model.fireEvent(GameManager.GameEvent.OnCaveChanged);
                break;
            case MINE:
                addMineManager(managerId, scenesMeta.mineBuyPrice, scenesMeta.mineBuffCoolingTime);
                scenesMeta.mineManagerId = -1;
                model.app.analytics.reportCommanderOff(caveId, 2, managerId);
                model.fireEvent(GameManager.GameEvent.OnMineChanged);
                break;
            case DEPOT:
                addDepotManager(managerId,scenesMeta.depotBuyPrice, scenesMeta.depotBuffCoolingTime );
                scenesMeta.depotManagerId = -1;
                model.app.analytics.reportCommanderOff(caveId, 3, managerId);
                model.fireEvent(GameManager.GameEvent.OnDepotChanged);
                break;
        }

        model.fireEvent(GameManager.GameEvent.OnManmagerChanged);

    }
    public boolean hasMineManager(){
        ScenesData.ScenesMeta scenes = getScenesMeta();
        return scenes.mineManagerId > 0;
    }
    public boolean hasDepotManager(){
        ScenesData.ScenesMeta scenes = getScenesMeta();
        return scenes.depotManagerId > 0;
    }

    //关卡构建
    public CaveInfo buildCaveInfo(int caveId) {

        // Assembles the view data for one cave card from its config, save data, soldier config and
        // manager config. The buff fields follow buffStatus: 1 gives "buff", 2 gives "cooling",
        // anything else "show". A cave without a manager overrides them with "no". managerState
        // keeps the constructor's "no" unless the cave is completed, in which case getUpgradeSpine
        // picks it.
        CaveConfig.CaveMeta caveMeta = getCaveConfig(caveId);
        ScenesData.CaveData caveData = getCave(caveId);

        CaveInfo info = new CaveInfo();
        info.id = caveMeta.id;
        info.caveId = caveMeta.id;
        info.boosId = caveMeta.boosId;
        // A zero balance gets a fresh Gold object; any other value is the cave's own Gold object.
        if(caveData.gold.isZero()){
            info.gold = new Gold(0);
        }else {
            info.gold = caveData.gold;
        }
        info.level  = caveData.level;

        SoldierConfig soldierConfig = getSoldierConfig(caveId);
        info.monsterSpriteUrl = soldierConfig.url;
        info.soldierScale = soldierConfig.scale;

        ManageConfig manager = getCaveManagerConfig(caveId);
        info.managerConfig = manager;
        info.standSpine = manager.standSpine;
        info.managerScale = manager.scale;
        info.buffType = manager.buffType;

        //用于在Cave界面显示buff状态的
        if (caveData.buffStatus == 1) {//1:buff
            info.buffState = "buff";
            info.buffTime = caveData.buffDurationTime;
            info.buffActive = true;
            info.standAnim = manager.standBuff;
            info.actionBuff = manager.actionBuff;
        } else if (caveData.buffStatus == 2) {
            info.buffState = "cooling";
            info.buffTime = caveData.buffCoolingTime;// 冷却时间
            info.buffActive = false;
            info.standAnim = manager.stand;
            info.actionBuff = manager.action;
        } else {
            info.buffState = "show";
            info.buffActive = false;
            info.standAnim = manager.stand;
            info.actionBuff = manager.action;
        }

        if(caveData.managerId<=0){
            info.buffState = "no";
            info.buffTime = 0;
            info.standAnim = manager.stand;
            info.actionBuff = manager.action;
            info.buffActive = false;
        }

        info.managerId = caveData.managerId;

        info.progress = 0;

        info.statusName = getStatusName(caveId);
        info.upGrade = caveData.upGrade;

        if (caveData.status == 2) {
            info.managerState = getUpgradeSpine(1, caveId);

        }
        UpgradeInfo upgradeInfo = getCaveUpgradeInfo(caveId);
        if(upgradeInfo!=null) {
            info.upgradeCost = upgradeInfo.totalCost;
        }
        info.unlockDiamond = caveMeta.unlockDiamond;
        // Diamonds needed to skip the unlock wait, rounded up. Example: 1000 s left with
        // caveUnlockDiamond 300 gives ceil(3.33) = 4.
        info.unlockDiamondCost = (int) Math.ceil((float) caveData.unlockBlockTime / configData.golbalConfig.caveUnlockDiamond);
        info.cardHeight = 240;
        // Pads ids below 10 with a zero: cave 7 gives "monster_07_x" and cave 12 gives
        // "monster_12_x".
        info.monsterSpriteName = "monster_"+ ((caveId < 10)?"0"+caveId : caveId)+"_x";
        // MathUtils.random(1) returns 0 or 1, so each build picks "hold" or "stand" at even odds.
        info.idleAnim = (MathUtils.random(1) == 1)?"hold":"stand";

        info.isBoss = caveData.isBoss;

        if (caveData.status == 9) {
            info.showBoss = true;
        }

        info.unlockGold = new Gold(caveMeta.unlockBlockGold!=null?caveMeta.unlockBlockGold:"0");
        info.unlockTimeText = GameUtils.formatClock(caveData.unlockBlockTime);
        // Remaining time over total time, capped at 1. The bar starts full and empties as the
        // countdown runs; 600 s left of 1800 s gives about 0.33.
        float progress = (float) caveData.unlockBlockTime / caveMeta.unlockBlockTime;
        info.unlockProgress = progress > 1 ? 1 : progress;

        return info;
    }

    //关卡信息
    public static class CaveInfo {
        public int id;
        /** The id under the name the cave card and its miners use. */
        public int caveId;
        public int boosId;
        public Gold gold;
        public int level;
        public String monsterSpriteUrl;
        public float soldierScale;
        public String standSpine;
        public String standAnim;
        public String actionBuff;
        public String managerState;

        public ManageConfig managerConfig;
        public String monsterSpriteName;
        public float cardHeight;
        public String statusName;
        public float managerScale;
        public String buffState;
        public int buffTime;
        public int upGrade;

        public Gold upgradeCost;
        public int buffType;
        public int managerId;
        public boolean buffActive;
        public int unlockDiamond;
        public int unlockDiamondCost;
        public String idleAnim;
        public float progress;
        public boolean isBoss;
        public boolean showBoss;
        public Gold unlockGold = new Gold(0);
        public String unlockTimeText;
        public float unlockProgress;

        public CaveInfo() {
            managerState = "no";
        }

    }
    /**
     * 根据待升级的级数返回造型，金币不足或没有花费时返回 "no"
     *
     * @param type 1:洞穴|2:矿山|3:仓库
     * @param id 洞穴 id
     */
    public String getUpgradeSpine(int type, int id) {

        // Picks a spine by how many levels the current upgrade mode would add: under 10 gives "1",
        // 10 to 49 gives "2", and 50 or more gives "3". Example: an auto mode reaching 37 levels
        // gives "2". The result is "no" whenever the player cannot afford the total or the total
        // is not above 0, as at the level cap, where getCaveUpgradeInfo returns cost 0.
        UpgradeInfo info = getUpgradeTierInfo(type, id);
        String spine = "no";
        //判断 spine 造型
        int levels = info.levelsToUpgrade;
        if (levels < 10) {
            spine = "1";
        } else if (levels >= 10 && levels < 50) {
            spine = "2";
        } else if (levels >= 50) {
            spine = "3";
        }
        return !model.canAffordGold(info.totalCost) || !info.totalCost.isGreaterThan(0) ? "no" : spine;
    }

    public LevelInfo getCaveLevelInfo(int id){

        ScenesData.CaveData caveData = getCave(id);
        return computeLevelInfo(CAVE, caveData.level, caveData.upGrade, id);
    }

    public LevelInfo getMineLevelInfo(){

        ScenesData.ScenesMeta sceneData = getScenesMeta();
        return computeLevelInfo(MINE, sceneData.mineLevel, sceneData.mineUpGrade, -1);

    }

    public LevelInfo getDepotLevelInfo(){

        ScenesData.ScenesMeta sceneData = getScenesMeta();
        return computeLevelInfo(DEPOT, sceneData.depotLevel, sceneData.depotUpGrade, -1);

    }
    /**
     * Modes 1 to 3 only shift the level (+1, +10, +50) and leave cost at 0; the matching price is
     * summed separately in the get*UpgradeInfo methods. Mode 4 hands off to the recursive
     * auto-level search. Any other mode returns the current level unchanged.
     */
    public LevelInfo computeLevelInfo(int type, int level, int upLevel, int id){

        LevelInfo info = new LevelInfo(level, new Gold(0));
        switch (upLevel){
            case 1:
                info.level += 1;
                break;
            case 2:
                info.level += 10;
                break;
            case 3:
                info.level += 50;
                break;
            case 4://自动升级 循环扩展 金币全部升级
                if(type == CAVE){
                    info = upgradeCaveLevel(level, info,id);
                }else if(type == MINE){
                    info = upgradeMineLevel(level, info);
                }else if(type == DEPOT){
                    info = upgradeDepotLevel(level, info);
                }
                break;
        }

        return info;
    }

    public static class LevelInfo {

        public int level;
        public Gold cost = new Gold(0);
        public LevelInfo( int level, Gold cost) {
            this.level = level;
            this.cost = cost;
        }
    }

    public class UpgradeInfo {
        public int currentLevel;
        public int targetLevel;
        public int levelsToUpgrade;
        public Gold totalCost;
    }
    //升级属性
    public UpgradeInfo getCaveUpgradeInfo(int id) {
        // Above caveMaxLevel it returns early with cost 0 and levelsToUpgrade 0.
        ScenesData.CaveData cave = getCave(id);

        // Sums per-level costs from the current level up to one below the target: current 5 and
        // target 15 adds the costs at levels 5 through 14. When the mode gives no increase, the
        // loop doesn't run and the cost is 0. The mine and depot versions below work the same way,
        // with their own caps and cost functions.
        UpgradeInfo upgradeInfo = new UpgradeInfo();
        upgradeInfo.totalCost = new Gold(0);
        upgradeInfo.targetLevel = getCaveLevelInfo(id).level;
        upgradeInfo.currentLevel = cave.level;
        if (upgradeInfo.targetLevel > configData.golbalConfig.caveMaxLevel) {
            return upgradeInfo;
        }
        upgradeInfo.levelsToUpgrade = upgradeInfo.targetLevel - upgradeInfo.currentLevel;
        for (int _is = upgradeInfo.currentLevel; _is < upgradeInfo.currentLevel + upgradeInfo.levelsToUpgrade; _is++) {
            Gold cost = getCaveUnlockCost(id, _is);
            upgradeInfo.totalCost = upgradeInfo.totalCost.add(cost);
        }
        return upgradeInfo;

    }

    public UpgradeInfo getMineUpgradeInfo(){

        ScenesData.ScenesMeta scenesMeta = getScenesMeta();

        UpgradeInfo upgradeInfo = new UpgradeInfo();
        upgradeInfo.totalCost = new Gold(0);
        upgradeInfo.targetLevel = getMineLevelInfo().level;
        upgradeInfo.currentLevel = scenesMeta.mineLevel;

        if (upgradeInfo.targetLevel > configData.golbalConfig.mineMaxLevel) {
            return upgradeInfo;
        }
        upgradeInfo.levelsToUpgrade = upgradeInfo.targetLevel - upgradeInfo.currentLevel;
        for (int _is = upgradeInfo.currentLevel; _is < upgradeInfo.currentLevel + upgradeInfo.levelsToUpgrade; _is++) {
            Gold cost = getMineUpgradeCostAt(_is);
            upgradeInfo.totalCost = upgradeInfo.totalCost.add(cost);
        }
        return upgradeInfo;

    }

    public UpgradeInfo getDepotUpgradeInfo(){

        ScenesData.ScenesMeta scenesMeta = getScenesMeta();

        UpgradeInfo upgradeInfo = new UpgradeInfo();
        upgradeInfo.totalCost = new Gold(0);
        upgradeInfo.targetLevel = getDepotLevelInfo().level;
        upgradeInfo.currentLevel = scenesMeta.depotLevel;

        if (upgradeInfo.targetLevel > configData.golbalConfig.depotMaxLevel) {
            return upgradeInfo;
        }
        upgradeInfo.levelsToUpgrade = upgradeInfo.targetLevel - upgradeInfo.currentLevel;
        for (int _is = upgradeInfo.currentLevel; _is < upgradeInfo.currentLevel + upgradeInfo.levelsToUpgrade; _is++) {
            Gold cost = getDepotUpgradeCostAt(_is);
            upgradeInfo.totalCost = upgradeInfo.totalCost.add(cost);
        }
        return upgradeInfo;

    }

    //auto level
    public LevelInfo upgradeDepotLevel( int startLevel, LevelInfo info){

        // Raises the level one step per call, adds the cost at the new level, and recurses until
        // the running total exceeds the gold or the level reaches depotMaxLevel. The recursion
        // depth is at most the gap to that cap. Example: start 10, gold 100, and costs 30, 40 and
        // 50 at levels 11 to 13. Level 11 (total 30) and level 12 (70) fit, level 13 (120)
        // doesn't, so the search steps back and returns 12 with 70.
        info.level++;
        Gold lvlCost = getDepotUpgradeCostAt(info.level);
        info.cost = info.cost.add(lvlCost);

        if (!info.cost.isAtMost(model.getGold()) || !(info.level < configData.golbalConfig.depotMaxLevel)) {
            // If even the first step is too dear, it still returns start + 1 with that cost, which
            // the upgrade checks then reject for lack of gold. On reaching the cap it returns the
            // cap with its cost included, without stepping back, even if the total exceeds the
            // gold.
            if (info.level <= startLevel + 1) {
                return info;
            } else {
                if (info.level >= configData.golbalConfig.depotMaxLevel) {
                    return info;
                } else {
                    info.level--;
                    Gold lvlCost2 = getDepotUpgradeCostAt(info.level);
                    info.cost = info.cost.subtract(lvlCost2);
                    return info;
                }

            }
        }

        return upgradeDepotLevel(startLevel, info);
    }


    //自动升级
    public LevelInfo upgradeMineLevel( int startLevel, LevelInfo info){

        // Same search as upgradeDepotLevel, bounded by mineMaxLevel and priced by
        // getMineUpgradeCostAt.
        info.level++;
        Gold lvlCost = getMineUpgradeCostAt(info.level);
        info.cost = info.cost.add(lvlCost);

        if (!info.cost.isAtMost(model.getGold()) || !(info.level < configData.golbalConfig.mineMaxLevel)) {
            if (info.level <= startLevel + 1) {
                return info;
            } else {
                if (info.level >= configData.golbalConfig.mineMaxLevel) {
                    return info;
                } else {
                    info.level--;
                    Gold lvlCost2 = getMineUpgradeCostAt(info.level);
                    info.cost = info.cost.subtract(lvlCost2);
                    GameUtils.debugLog("是否可以购买", model.canAffordGold(info.cost));
                    return info;
                }

            }
        }

        return upgradeMineLevel(startLevel, info);
    }

    //自动升级
    public LevelInfo upgradeCaveLevel( int startLevel, LevelInfo info,int id){

        // Same search for one cave, priced by getCaveUnlockCost for this cave id and bounded by
        // caveMaxLevel.
        info.level++;
        Gold lvlCost = getCaveUnlockCost(id,info.level);
        info.cost = info.cost.add(lvlCost);
        if (!info.cost.isAtMost(model.getGold()) || !(info.level < configData.golbalConfig.caveMaxLevel)) {
            if (info.level <= startLevel + 1) {
                return info;
            } else {
                if (info.level >= configData.golbalConfig.caveMaxLevel) {
                    return info;
                } else {
                    info.level--;
                    Gold lvlCost2 = getCaveUnlockCost(id,info.level);
                    info.cost = info.cost.subtract(lvlCost2);
                    return info;
                }

            }
        }

        return upgradeCaveLevel(startLevel, info,id);
    }

    /**
     * Only the diamond balance decides the result.
     */
    ActionStatus checkCaveGoldBuy(int id, int diamond) {

        getCave(id);
        if (!model.canAffordDiamond(diamond)) {
            return ActionStatus.notDiamond;
        }
        return ActionStatus.Ok;
    }
    /**
     * Charges diamonds and records the open type before branching. Type 1 opens the cave: cave 1
     * becomes completed (status 2), and any other cave becomes a sub-boss fight (status 5) with
     * the previous cave flagged isBoss. Type 2 marks the hidden boss unlocked (status 8). Any
     * other type still charges but changes no status.
     */
    public DiamondBuyResult buyCaveWithDiamond(int id, int type, int diamond) {

        DiamondBuyResult result = new DiamondBuyResult();
        result.status = checkCaveGoldBuy(id, diamond);
        if (!result.status.isOk()) {
            return result;
        }
        ScenesData.CaveData caveData = getCave(id);
        caveData.openType = 2;//1金币|2钻石
        model.costDiamond(diamond);

        if(type == 1){
            if(id == 1 ){
                caveData.status = 2;
            }else {
                getCave( (id - 1) ).isBoss = true;
                caveData.status = 5;
            }
        }else if(type == 2){//解锁
            caveData.status = 8;//可解锁的地城
        }

        result.caveInfo = buildCaveInfo(id);
        model.fireEvent(GameManager.GameEvent.OnCaveChanged);
        return result;
    }
    //花钱解锁地城
    public ResultState unlockCaveByGold(int id) {

        // Gold route for opening a cave, mirroring type 1 of buyCaveWithDiamond. The price is
        // getCaveUpgradeInfo's total, so it depends on the cave's current level and upgrade mode.
        // The check and the charge compute it the same way.
        ResultState result = new ResultState();
        result.status = checkCaveGold(id);
        if (!result.status.isOk()) {
            return result;
        }
        ScenesData.CaveData caveData = getCave(id);
        if(id == 1){
            caveData.status = 2;
        }else {
            getCave((id - 1)).isBoss = true;
            caveData.status = 5;
        }

        caveData.openType = 1;//1金币|2钻石
        model.costGold( getCaveUpgradeInfo(id).totalCost);

        result.caveInfo = buildCaveInfo(id);
        model.fireEvent(GameManager.GameEvent.OnCaveChanged);

        return result;
    }
    ActionStatus checkCaveGold(int id) {

        ScenesData.CaveData caveData = getCave(id);
        CaveConfig.CaveMeta caveMeta = getCaveConfig(id);
        Gold cost = getCaveUpgradeInfo(id).totalCost;
        if (!model.canAffordGold(cost)) {
            return ActionStatus.notGold;
        }
        return ActionStatus.Ok;
    }
    public int getLevelTime(){
        return levelTime;
    }
    //通关下一关
    public int advanceToNextCave(int caveId) {
        // Marks the cave completed and opens the next one. The next cave gets status 6, with its
        // unlock countdown loaded, when its config has a hidden boss; otherwise it gets status 1
        // (buy). A nextId of 0 ends the chain, and nextCaveMeta and nextCaveData are read only
        // inside that branch. Returns nextId so the caller can move on.
        ScenesData.ScenesMeta meta = getScenesMeta();
        levelTime = meta.scenesLevelTime;//经过的时间
        CaveConfig.CaveMeta caveMeta = getCaveConfig(caveId);
        CaveConfig.CaveMeta nextCaveMeta = getCaveConfig((caveMeta.nextId));
        ScenesData.CaveData caveData = getCave(caveId);
        ScenesData.CaveData nextCaveData = getCave((caveMeta.nextId));

        model.app.analytics.reportCaveBuySuccess(caveData.id, caveData.openType);
        caveData.status = 2;
        caveData.isBoss = false;
        if (caveMeta.nextId != 0) {

            if (nextCaveMeta.boosId > 0) {//下一关有隐藏BOSS，需要解锁
                nextCaveData.status = 6;
                nextCaveData.unlockBlockTime = nextCaveMeta.unlockBlockTime;
            } else {
                nextCaveData.status = 1;
            }

        }
        model.fireEvent(GameManager.GameEvent.OnCaveChanged);

        if (caveId == 1) {
            model.app.analytics.reportLevelUp(2);
        } else {
            model.app.analytics.reportLevelUp(1);
        }

        return caveMeta.nextId;
    }
    //完成boss关
    public void finishBossCave(int caveId) {
        // Pairs with the opening step that flags cave id - 1 as isBoss while putting cave id into
        // status 5: finishing the boss on caveId completes caveId + 1.
        ScenesData.CaveData caveData = getCave(caveId);
        caveData.isBoss = false;
        advanceToNextCave((caveId + 1));
    }

    /**
     * Returns -1 when no cave is completed.
     */
    public int getLastCompletedIndex() {
        int count = countCompletedCaves();
        return count - 1;
    }

    public int countCompletedCaves() {
        ScenesData.ScenesMeta meta = getScenesMeta();
        Iterator<ObjectMap.Entry<String,ScenesData.CaveData>> iterator =  meta.caveMap.iterator();

        int count = 0;
        while (iterator.hasNext()){
            ObjectMap.Entry<String,ScenesData.CaveData> entry =  iterator.next();
            ScenesData.CaveData data = entry.value;
            if (data.status == 2) {//completed
                count++;
            }
        }
        return count;
    }
    //根据 id 从小到大排序
    //返回以 caves 类型的关卡
    public Array<CaveInfo> getSortedCaves(){

        // Builds a full CaveInfo for every cave, each with a fresh random idle animation, and
        // sorts them by ascending id, since ObjectMap iteration order does not follow the ids.
        Array<CaveInfo> list = new Array<>();
        ScenesData.ScenesMeta meta = getScenesMeta();
        Iterator<ObjectMap.Entry<String,ScenesData.CaveData>> iterator =  meta.caveMap.iterator();
        while (iterator.hasNext()){
            ObjectMap.Entry<String,ScenesData.CaveData> entry =  iterator.next();
            ScenesData.CaveData data = entry.value;

            CaveInfo caveInfo = buildCaveInfo(data.id);
            list.add(caveInfo);

        }
        list.sort((info1, info2) -> compareCaveIds(info1, info2));
        return list;
    }

    private static int compareCaveIds(CaveInfo info1, CaveInfo info2) {
        return info1.id - info2.id;
    }

    public  SoldierConfig getSoldierConfig(int id){
        ScenesData.CaveData caveData = getCave(id);
        return  configData.soldierConfigs.get(caveData.soldierId);
    }

    /**
     * The argument is used as a cave id, and the monster comes from that cave's monsterId.
     */
    public MonsterMeta getMonsterMeta(int soldierId) {
        ScenesData.CaveData caveData = getCave(soldierId);

        return configData.monsterConfigs.get(caveData.monsterId);
    }

    public ManageConfig getCaveManagerConfig(int id) {
        ScenesData.CaveData caveData = getCave(id);

        return model.playerModule.getManageConfig(caveData.managerId);
    }
    /**
     * Unknown status values fall back to "no".
     */
    private String getStatusName(int id) {
        ScenesData.CaveData caveData = getCave(id);
        String statusName = "no";
        switch (caveData.status) {
            case 0:
                statusName = "no";//默认 no;
                break;
            case 1:
                statusName = "buy";//可进行购买;
                break;
            case 2:
                statusName = "yes";//已完成;
                break;
            case 3:
                statusName = "noLock";//无锁状态;
                break;
            case 4:
                statusName = "lock";//锁定状态;
                break;
            case 5:
                statusName = "hitBoss";//次级boss;
                break;
            case 6:
                statusName = "notUnlocked";//隐藏BOSS未解锁状态;
                break;
            case 7:
                statusName = "unlocking";//隐藏boss解锁进行中;
                break;
            case 8:
                statusName = "unlocked";//隐藏BOSS已解锁;
                break;
            case 9:
                statusName = "showBoss";//次级boss未显示出来的;
                break;
        }
        return statusName;
    }


    public CaveConfig.CaveMeta getCaveConfig(int caveId) {
        return configData.caveConfig.cave.get(String.valueOf(caveId));
    }

    public LevelConfig getCaveUpGoldConfig(){
        return  configData.levelConfigs.get("cave_up_gold");
    }
    public LevelConfig getCaveUpAttackConfig(){
        return  configData.levelConfigs.get("cave_up_attack");
    }
    public LevelConfig getMineUpGoldConfig(){
        return  configData.levelConfigs.get("mine_up_gold");
    }

    /**
     * This getter and getMineLoadingConfig read the same "mine_up_loading" key, so both return the
     * same config. The depot pair below does the same with "depot_up_loading".
     */
    public LevelConfig getMineUpLoadingConfig(){
        return  configData.levelConfigs.get("mine_up_loading");
    }
    public LevelConfig getMineLoadingConfig(){
        return  configData.levelConfigs.get("mine_up_loading");
    }
    public LevelConfig getDepotUpGoldConfig(){
        return  configData.levelConfigs.get("depot_up_gold");
    }
    public LevelConfig getDepotUpLoadingConfig(){
        return  configData.levelConfigs.get("depot_up_loading");
    }
    public LevelConfig getDepotLoadingConfig(){
        return  configData.levelConfigs.get("depot_up_loading");
    }
    //caveid 这里指收费的地城 每关地城会动态计算
    public Gold getCaveUnlockCost(int caveId, int level) {
        // The cave's base unlockGold, scaled by the cave_up_gold curve at the given level.
        CaveConfig.CaveMeta caveMeta = getCaveConfig(caveId);
        return new Gold((caveMeta.unlockGold)).scale(levelValue(getCaveUpGoldConfig(),level));

    }

    public Gold getMineUpgradeCostAt(int level) {
        return  new Gold(1).multiply(levelValue(getMineUpGoldConfig(),level));
    }

    public Gold getDepotUpgradeCostAt(int level) {
        return  new Gold(1).multiply(levelValue(getDepotUpGoldConfig(),level));
    }

    //挂机战斗收益
    public  Gold calcCaveBattleReward(int targetId, int level){

        // Reward rate of an idle cave fight. Damage is the cave attack × monsterGoldCoefficient ×
        // 1000. It is divided by one fight's duration × 1000 and then multiplied by soldierCount,
        // so the two factors of 1000 cancel.
        Gold attack =  calcCaveAttack(targetId,level);
        GradeConfig.CaveMeta gradeCaveMeta = findCaveGrade(level);
        Gold comboAttack = calcCaveDamage(targetId,level);
        Gold damage = attack.multiply(configData.golbalConfig.monsterGoldCoefficient).multiply(1000);

        // Hits per fight: attack divided by hero damage, parsed as an int. It stays 2 when the
        // damage is not above 1 or when the quotient's text is not a plain integer.
        int count = 2;
        if(comboAttack.exceeds(1)){
            try {
                count = Integer.parseInt(attack.divide(comboAttack).toString());
            }catch (NumberFormatException e) {
                System.out.println("攻击次数:not a number ："+attack.divide(comboAttack).toString());
                count = 2;
            }

        }
        // Duration of one fight: hits over attack speed, plus 4 over move speed. Example: 5 hits,
        // attackSpeed 1 and moveSpeed 2 give 7, so the damage is divided by 7000.
        float duratrion =
                count / gradeCaveMeta.attackSpeed + 4.0F / gradeCaveMeta.moveSpeed;

        // The (int) cast truncates duration × 1000 before the division.
        Gold ratio = damage.divide(new Gold( (int) (duratrion * 1000)));
        return  ratio.multiply(gradeCaveMeta.soldierCount);
    }
    /**
     * Mine output is capacity × 1000 over the trip time, where the trip time is carry × (2 ×
     * distance / v) × 1000. Distance grows by one for each completed cave. Example: capacity 100
     * and load 50 give carry 2; distance 10 and v 5 give 2 × 20 / 5 = 8, so 8000; the output is
     * 100000 / 8000, about 12.5.
     */
    public  Gold calcMineOutput(int depotLvl){//矿山每秒产量
        GolbalConfig config = configData.golbalConfig;
        Gold  capacity = calcMineCapacity(depotLvl);
        Gold  load = calcMineLoad(depotLvl);
        float  v = calcMineSpeed(1,depotLvl);
        int distance = config.mineDistance + countCompletedCaves();
        Gold carry = new Gold(0);
        // carry is the larger of capacity and load divided by the smaller, so for positive values
        // it is never below 1.
        if(load.isAtMost(capacity)){//小于等于的时候
            carry = capacity.divide(load);
        }else {
            carry = load.divide(capacity);
        }
        Gold time1 = carry.multiply((distance * 2) / v).multiply(1000);//1000:dt
        return capacity.multiply(1000).divide(time1);
    }
    /**
     * calcDepotLoadLimit's result plays the capacity role here and calcDepotCapacity's result the
     * load role. Otherwise this matches the mine, using depotDistance with no per-cave distance,
     * and the rate is multiplied by the grade's carriageCount.
     */
    public  Gold calcDepotOutput(int capaLvl){//仓库每秒产量
        GradeConfig.DepotMeta gradeDepotMeta = findDepotGrade(capaLvl);
        GolbalConfig config = configData.golbalConfig;

        Gold capacity = calcDepotLoadLimit(capaLvl);
        Gold load = calcDepotCapacity(capaLvl);
        float  v = calcDepotSpeed(1,capaLvl);
        Gold carry = new Gold(0);
        if(load.isAtMost(capacity)){ //小于等于的时候
            carry = capacity.divide(load);
        }else {
            carry = load.divide(capacity);
        }

        Gold time1 = carry.multiply((config.depotDistance * 2) / v).multiply(1000);
        Gold avgSpeed = capacity.multiply(1000).divide(time1);
       return avgSpeed.multiply(gradeDepotMeta.carriageCount);
    }

    //比较矿山、仓库、地城的产量
    public  Gold getBestOutput(){
       // Returns the largest of mine, depot and total cave output; isGreaterThan keeps the earlier
       // one on a tie.
       Array<Gold> outputs = new Array<Gold>();
        ScenesData.ScenesMeta scenes = getScenesMeta();

       Gold mineOutput =  calcMineOutput(scenes.mineLevel);
       Gold depotOutput =  calcDepotOutput(scenes.depotLevel);
       Gold caveOutputs =  calcCaveOutputTotal();
        outputs.add(mineOutput, depotOutput,caveOutputs );
        Gold mostOutput = outputs.get(0);
        for(Gold output: outputs){
            mostOutput = output.isGreaterThan(mostOutput)?output:mostOutput;
        }
        return mostOutput;
    }
    //地城产出
    public Gold calcCaveOutputTotal(){
        // Only caves with a manager count toward the total, though a CaveInfo is built for every
        // cave just to read its id and level.
        Array<CaveInfo> allCave = getSortedCaves();
        Gold total = new Gold(0);
        for(int i = 0; i< allCave.size;i++){
            CaveInfo cave = allCave.get(i);
            if(hasCaveManager(cave.id)){
                Gold value = calcCaveBattleReward(cave.id, cave.level);
                total = total.add(value);
            }
        }
        return total;
    }
    public Gold getMineLoadCost(int level){
        return  new Gold(1).multiply(levelValue(getMineUpLoadingConfig(),level));
    }
    //矿山装载时间
    public  Gold getMineLoadTime(int level){
        // scale(1 / mineLoadSpeed) divides by the configured load speed: a level value of 60 with
        // speed 2 gives 30.
        return  new Gold(1).multiply(levelValue(getMineLoadingConfig(),level)).scale(1.0F / configData.golbalConfig.mineLoadSpeed);
    }
    public  Gold getDepotLoadCost(int level){
        return  new Gold(1).multiply(levelValue(getDepotUpLoadingConfig(),level));
    }
    //仓库装载时间
    public  Gold getDepotLoadTime(int level){
        return  new Gold(1).multiply(levelValue(getDepotLoadingConfig(),level)).scale(1.0F / configData.golbalConfig.depotLoadSpeed);
    }
    /**
     * Returns the grade entry for a level. Because i never exceeds size - 1, nextGrade is always
     * the last entry. Scanning from the top, the first entry whose level is at or below the given
     * level, and below the last entry's level, wins. With no winner, it falls back to the
     * lowest-index entry sharing the last entry's level. Example with grade levels 1, 25, 50, 100:
     * level 60 gives the 50 entry, level 150 falls back to the 100 entry, and an empty list gives
     * null.
     */
    public GradeConfig.CaveMeta  findCaveGrade(int level){
        Array<GradeConfig.CaveMeta> gradeList = configData.gradeConfig.cave;
        GradeConfig.CaveMeta grade = null;
        for (int i = gradeList.size - 1; i >= 0; i--) {
            //以数组的方式获取list 的值
            GradeConfig.CaveMeta elementAt = gradeList.get((i));
            GradeConfig.CaveMeta nextGrade = gradeList.get((gradeList.size >= i + 1)?gradeList.size - 1:i + 1);
            int cLevel = elementAt.level;
            int nLevel =  nextGrade.level;
            if (level >= cLevel && level < nLevel) {
               return  elementAt;
            }
            if (cLevel == nLevel) {
                grade = elementAt;
            }
        }
        return grade;
    }
    /**
     * Same search as findCaveGrade over the mine grade list; findDepotGrade below does it for the
     * depot.
     */
    public GradeConfig.MineMeta  findMineGrade(int level){
        Array<GradeConfig.MineMeta> gradeList = configData.gradeConfig.mine;
        GradeConfig.MineMeta grade = null;

        for (int i = gradeList.size - 1; i >= 0; i--) {
            //以数组的方式获取list 的值
            GradeConfig.MineMeta elementAt = gradeList.get((i));
            GradeConfig.MineMeta nextGrade = gradeList.get((gradeList.size >= i + 1)?gradeList.size - 1:i + 1);
            int cLevel = elementAt.level;
            int nLevel =  nextGrade.level;
            if (level >= cLevel && level < nLevel) {
                return  elementAt;
            }
            if (cLevel == nLevel) {
                grade = elementAt;
            }
        }
        return grade;

    }
    public GradeConfig.DepotMeta  findDepotGrade(int level){
        Array<GradeConfig.DepotMeta> gradeList = configData.gradeConfig.depot;
        GradeConfig.DepotMeta grade = null;
        for (int i = gradeList.size - 1; i >= 0; i--) {
            //以数组的方式获取list 的值
            GradeConfig.DepotMeta elementAt = gradeList.get((i));
            GradeConfig.DepotMeta nextGrade = gradeList.get((gradeList.size >= i + 1)?gradeList.size - 1:i + 1);
            int cLevel = elementAt.level;
            int nLevel =  nextGrade.level;
            if (level >= cLevel && level < nLevel) {
                return  elementAt;
            }
            if (cLevel == nLevel) {
                grade = elementAt;
            }
        }
        return grade;

    }
    /**
     * Returns the first grade in list order whose level is above the current grade's level,
     * defaulting to the last entry. With grade levels 1, 25, 50, 100, level 30 falls in the 25
     * grade, so the result is the 50 entry.
     */
    public GradeConfig.CaveMeta  findNextCaveGrade(int level){

        Array<GradeConfig.CaveMeta> gradeList = configData.gradeConfig.cave;
        GradeConfig.CaveMeta grade = gradeList.get(gradeList.size - 1);
        for(GradeConfig.CaveMeta iterator: gradeList){
            int level2 = findCaveGrade(level).level;
            if(iterator.level > level2){
                grade = iterator;
                break;
            }
        }
        return grade;
    }

    public GradeConfig.MineMeta  findNextMineGrade(int level){

        Array<GradeConfig.MineMeta> gradeList = configData.gradeConfig.mine;
        GradeConfig.MineMeta grade = gradeList.get(gradeList.size - 1);
        for(GradeConfig.MineMeta iterator: gradeList){
            int level2 = findMineGrade(level).level;
            if(iterator.level > level2){
                grade = iterator;
                break;
            }
        }
        return grade;
    }
    public GradeConfig.DepotMeta  findNextDepotGrade(int level){

        Array<GradeConfig.DepotMeta> gradeList = configData.gradeConfig.depot;
        GradeConfig.DepotMeta grade = gradeList.get(gradeList.size - 1);
        for(GradeConfig.DepotMeta iterator: gradeList){
            int level2 = findDepotGrade(level).level;
            if(iterator.level > level2){
                grade = iterator;
                break;
            }
        }
        return grade;
    }

    /**
     * Attack = config attack × the cave_up_attack curve at this level × killMonsterCount × (grade
     * attack × attack speed × soldier count / monster count).
     */
    public  Gold calcCaveAttack(int id, int level){

        CaveConfig.CaveMeta caveMeta = getCaveConfig(id);
        GradeConfig.CaveMeta gradeCaveMeta = findCaveGrade(level);
        Gold monsterAttack = new Gold(caveMeta.attack);
        float  caveAttack = levelValue(getCaveUpAttackConfig(),level);
        float  battleFactor = gradeCaveMeta.attack * gradeCaveMeta.attackSpeed * gradeCaveMeta.soldierCount / gradeCaveMeta.monsterCount;
        return monsterAttack
                .scale(caveAttack)
                .multiply(configData.golbalConfig.killMonsterCount)
                .scale(battleFactor);

    }
    /**
     * Piecewise geometric curve: value1 × value3^(level - 1) up to level value2, after which
     * growth switches to value4 per level. Results are floored. Example with value1 10, value2 5,
     * value3 2 and value4 3: level 3 gives 40, level 5 gives 160 from either branch, and level 7
     * gives 10 × 2⁴ × 3² = 1440.
     */
    public float levelValue( LevelConfig config,int level){

            return (level <= config.value2)
                ? (float) Math.floor(config.value1 * Math.pow(config.value3,level - 1))
                : (float) Math.floor(config.value1 * Math.pow(config.value3,config.value2 - 1)
                                * Math.pow(config.value4,level - config.value2));


    }

    /**
     * For CAVE, the second argument is a cave id passed on to getCaveUpgradeInfo. Mine and depot
     * ignore it, and any other type returns null.
     */
    public UpgradeInfo getUpgradeTierInfo(int type, int level){

        UpgradeInfo upgradeInfo = null;
        switch (type){
            case CAVE:
                upgradeInfo = getCaveUpgradeInfo(level);
                break;
            case MINE:
                upgradeInfo = getMineUpgradeInfo();
                break;
            case DEPOT:
                upgradeInfo = getDepotUpgradeInfo();
                break;
        }
        return  upgradeInfo;

    }
    /**
     * Returns true while the level is below the configured cap for its type, and false at or above
     * it or for any other type. The cave argument is not read.
     */
    public  boolean isUpgradeMax(int type, int level, int cave){

        boolean ret = false;
        switch (type){
            case CAVE:
                ret = level < configData.golbalConfig.caveMaxLevel;
                break;
            case MINE:
                ret = level < configData.golbalConfig.mineMaxLevel;
                break;
            case DEPOT:
                ret = level < configData.golbalConfig.depotMaxLevel;
                break;
        }
        return  ret;

    }
    //可升级状态;
    ActionStatus checkCaveUpgrade(int caveId) {
        // 等级是否到达最大等级
        // 是否满足条件金币
        LevelInfo levelInfo = getCaveLevelInfo(caveId);
        // Only a target above caveMaxLevel is refused, so upgrading exactly to the cap passes.
        if (levelInfo.level > configData.golbalConfig.caveMaxLevel) {
            return ActionStatus.upperLimit;
        }

        Gold cost = getCaveUpgradeInfo(caveId).totalCost;
        if (!model.canAffordGold(cost)) {
            return ActionStatus.notGold;
        }
        return ActionStatus.Ok;

    }

    public static class ActionResult{
        public ActionStatus status;
        public CaveInfo caveInfo;
    }
    public LevelResult upgradeCave(int caveId) {
        LevelResult result = new LevelResult();

        result.status = checkCaveUpgrade(caveId);
        if (!result.status.isOk()) {
            return result;
        }
        ScenesData.CaveData caveData = getCave(caveId);
        Gold cost = getCaveUpgradeInfo(caveId).totalCost;
        // The target is read before paying, as the auto mode's target depends on the gold, and
        // before caveData.level changes. That way the diamond sum below covers exactly the grades
        // crossed.
        LevelInfo levelInfo = getCaveLevelInfo(caveId);
        // 钱减少;
        model.costGold(cost);
        // result.cost is the amount just charged, read before the level changes.
        result.cost = cost;

        //奖励钻石数
        int upgradePer = sumCaveDiamond(caveData.level, levelInfo.level);
        // Diamonds for every cave grade threshold crossed between the old level and the new one.
        // Example: thresholds 25 and 50 rewarding 5 and 10, going from 20 to 52, give 15.
        model.addDiamond(upgradePer);
        result.rewardDiamond = upgradePer;
        caveData.level = levelInfo.level;
        result.caveInfo = buildCaveInfo(caveId);
        result.scenesMeta = getScenesMeta();
        return result;
    }
    public int sumCaveDiamond(int cLevel, int nLevel) {

        int sum = 0;
        for (int i = 0; i < configData.gradeConfig.cave.size; i++) {
            GradeConfig.CaveMeta gradeMeta = configData.gradeConfig.cave.get(i);

            // The lower bound is exclusive and the upper bound inclusive, so each threshold pays
            // once. Reaching level 25 pays for it, and a later upgrade starting from 25 does not
            // pay for it again.
            if (gradeMeta.level > cLevel && gradeMeta.level <= nLevel) {
                sum += gradeMeta.rewardDiamond;
            }
        }
        return sum;

    }
    //判断是否可升级矿山
    ActionStatus checkMineUpgrade() {

        LevelInfo levelInfo = getMineLevelInfo();
        if (levelInfo.level > configData.golbalConfig.mineMaxLevel) {
            return ActionStatus.upperLimit;
        }

        UpgradeInfo upgradeInfo = getMineUpgradeInfo();

        if (!model.canAffordGold(upgradeInfo.totalCost)) {
            return ActionStatus.notGold;
        }
        return ActionStatus.Ok;

    }
    public LevelResult upgradeMine() {
        LevelResult result = new LevelResult();

        result.status = checkMineUpgrade();
        if (!result.status.isOk()) {
            return result;
        }
        ScenesData.ScenesMeta scenesMeta = getScenesMeta();
        // The cost and target are both read before paying, since the auto mode's target depends on
        // the gold. mineLevel is written last, so the diamond sum still sees the old level.
        UpgradeInfo info = getMineUpgradeInfo();
        LevelInfo levelInfo = getMineLevelInfo();
        // 钱减少;
        model.costGold(info.totalCost);


        //奖励钻石数
        int upgradePer = sumMineDiamond(scenesMeta.mineLevel, levelInfo.level);
        model.addDiamond(upgradePer);
        result.rewardDiamond = upgradePer;
        scenesMeta.mineLevel = levelInfo.level;
        result.scenesMeta = scenesMeta;
        model.fireEvent(GameManager.GameEvent.OnMineChanged);
        return result;
    }
    public int sumMineDiamond(int cLevel, int nLevel) {

        int sum = 0;
        for (int i = 0; i < configData.gradeConfig.mine.size; i++) {
            GradeConfig.MineMeta gradeMeta = configData.gradeConfig.mine.get(i);

            if (gradeMeta.level > cLevel && gradeMeta.level <= nLevel) {
                sum += gradeMeta.rewardDiamond;
            }
        }
        return sum;

    }
    //判断是否可仓库升级
    ActionStatus checkDepotUpgrade() {

        LevelInfo levelInfo = getDepotLevelInfo();
        if (levelInfo.level > configData.golbalConfig.depotMaxLevel) {
            return ActionStatus.upperLimit;
        }

        UpgradeInfo upgradeInfo = getDepotUpgradeInfo();
        if (!model.canAffordGold(upgradeInfo.totalCost)) {
            return ActionStatus.notGold;
        }
        return ActionStatus.Ok;

    }
    public LevelResult upgradeDepot() {

        LevelResult result = new LevelResult();
        result.status = checkDepotUpgrade();
        if(!result.status.isOk()){
            return result;
        }
        ScenesData.ScenesMeta scenesMeta = getScenesMeta();
        UpgradeInfo info = getDepotUpgradeInfo();
        LevelInfo levelInfo = getDepotLevelInfo();
        // 钱减少;
        model.costGold(info.totalCost);

        //奖励钻石数
        int upgradePer = sumDepotDiamond(scenesMeta.depotLevel, levelInfo.level);

        model.addDiamond(upgradePer);
        result.rewardDiamond = upgradePer;
        scenesMeta.depotLevel = levelInfo.level;
        result.scenesMeta = scenesMeta;

        model.fireEvent(GameManager.GameEvent.OnMineChanged);

        return result;
    }
    public int sumDepotDiamond(int cLevel, int nLevel){

        int sum = 0;
        for( int i = 0;i < configData.gradeConfig.depot.size;i++){
            GradeConfig.DepotMeta gradeMeta = configData.gradeConfig.depot.get(i);

            if( gradeMeta.level > cLevel && gradeMeta.level <= nLevel){
                sum += gradeMeta.rewardDiamond;
            }
        }
        return sum;

    }


    public static class LevelResult {

        public ActionStatus status;
        public Gold cost;
        public int rewardDiamond;
        public CaveInfo caveInfo;
        public ScenesData.ScenesMeta scenesMeta;

    }
    /**
    升级建筑或洞穴
     */
    public LevelResult upgradeBuilding(int type, int objs){
        // A type outside CAVE, MINE and DEPOT returns the empty LevelResult, whose status is null.
        LevelResult result = new LevelResult();

        switch (type){
            case CAVE:
                result = upgradeCave(objs);
                break;
            case MINE:
                result = upgradeMine();
                break;
            case DEPOT:
                result = upgradeDepot();
                break;
        }

        return result;

    }
    //卸载
    public  Gold calcDepotLoadLimit( int level){

        // Depot load cost curve × grade loadLimit × inspireMul, and × the manager's loadLimit
        // while a type-5 depot buff is active. Example: 40 × 1.5 × 2 = 120 before any buff.
        ScenesData.ScenesMeta scenesMeta = getScenesMeta();
        ManageConfig manage = getManageConfigById(scenesMeta.depotManagerId);
        GradeConfig.DepotMeta gradeDepotMeta = findDepotGrade(level);
        Gold load = getDepotLoadCost(level).scale(gradeDepotMeta.loadLimit).multiply(scenesMeta.inspireMul);
        if(scenesMeta.depotBuffStatus == 1 && scenesMeta.depotBuffType == 5){
            float buffFactor = getBuffMultiplier(scenesMeta.depotBuffType, manage);
            load = load.scale(buffFactor);
        }
        return load;
    }

    /**
     * Depot load time × grade loadLimit × blessingMul, and × the manager's loadSpeed while a
     * type-4 depot buff is active.
     */
    public  Gold calcDepotCapacity( int level){

        ScenesData.ScenesMeta scenesMeta = getScenesMeta();
        ManageConfig manage = getManageConfigById(scenesMeta.depotManagerId);
        GradeConfig.DepotMeta gradeDepotMeta = findDepotGrade(level);
        Gold  capacity = getDepotLoadTime(level).scale(gradeDepotMeta.loadLimit).multiply(scenesMeta.blessingMul);
        if(scenesMeta.depotBuffStatus ==1&& scenesMeta.depotBuffType == 4){
            float buffFactor = getBuffMultiplier(scenesMeta.depotBuffType, manage);
            capacity = capacity.scale(buffFactor);
        }
        return capacity;
    }

    //运送速度
    public float calcDepotSpeed(float ratio,int level){

        // Base depotMoveSpeed × blessingMul × grade moveSpeed, then × the manager's movingSpeed
        // while a type-1 depot buff is active, and finally × ratio (calcDepotOutput passes 1).
        ScenesData.ScenesMeta scenesMeta = getScenesMeta();
        GolbalConfig config = configData.golbalConfig;
        ManageConfig manage = getManageConfigById(scenesMeta.depotManagerId);
        GradeConfig.DepotMeta gradeDepotMeta = findDepotGrade(level);
        float v = (float) config.depotMoveSpeed * scenesMeta.blessingMul * gradeDepotMeta.moveSpeed;
        if(scenesMeta.depotBuffStatus == 1&& scenesMeta.depotBuffType == 1){
            float buffFactor = getBuffMultiplier(scenesMeta.depotBuffType, manage);
            v = v * buffFactor;
        }


        return v * ratio;
    }

    public float calcMineSpeed(float ratio,int level){
        ScenesData.ScenesMeta scenesMeta = getScenesMeta();
        GolbalConfig golbalConfig = configData.golbalConfig;
        ManageConfig manage = getManageConfigById(scenesMeta.mineManagerId);
        GradeConfig.MineMeta gradeMine = findMineGrade(level);
        // The base speed grows linearly with level before the multipliers apply. Example:
        // mineMoveSpeed 2 and mineMoveSpeedLevel 0.1 at level 10 give 3, which is then multiplied
        // by inspireMul and the grade's moveSpeed.
        float v = (float) (golbalConfig.mineMoveSpeed + level * golbalConfig.mineMoveSpeedLevel) * scenesMeta.inspireMul * gradeMine.moveSpeed;
        if(scenesMeta.mineBuffStatus == 1&& scenesMeta.mineBuffType == 1){
            float buffFactor =  getBuffMultiplier(scenesMeta.mineBuffType, manage);
            v = v * buffFactor;
        }
        return v * ratio;
    }
    //装载速度
    public Gold calcMineLoad(int level){

        // Mine load time × grade loadLimit × inspireMul, and × the manager's loadSpeed during a
        // type-4 mine buff. calcMineCapacity below does the same with the load cost curve and a
        // type-5 buff.
        ScenesData.ScenesMeta scenesMeta = getScenesMeta();
        ManageConfig manage = getManageConfigById(scenesMeta.mineManagerId);
        GradeConfig.MineMeta gradeMine = findMineGrade(level);
        Gold load = getMineLoadTime(level).scale(gradeMine.loadLimit).multiply(scenesMeta.inspireMul);
        if(scenesMeta.mineBuffStatus == 1&& scenesMeta.mineBuffType == 4){
            float buffFactor = getBuffMultiplier(scenesMeta.mineBuffType, manage);
            load = load.scale(buffFactor);
        }
        return load;
    }

    public Gold calcMineCapacity(int level){

        ScenesData.ScenesMeta scenesMeta = getScenesMeta();
        ManageConfig manage = getManageConfigById(scenesMeta.mineManagerId);
        GradeConfig.MineMeta gradeMine = findMineGrade(level);
        Gold capacity = getMineLoadCost(level).scale(gradeMine.loadLimit).multiply(scenesMeta.inspireMul);
        if(scenesMeta.mineBuffStatus == 1&& scenesMeta.mineBuffType == 5){
            float buffValue = getBuffMultiplier(scenesMeta.mineBuffType, manage);
            capacity = capacity.scale(buffValue);

        }
        return capacity;
    }

    public float calcCaveSpeed(float ratio, int caveId, int level) {
        ScenesData.ScenesMeta scenesMeta = getScenesMeta();
        GolbalConfig golbalConfig = configData.golbalConfig;
        ManageConfig manage = getCaveManagerConfig(caveId);

        GradeConfig.CaveMeta gradeCave = findCaveGrade(level);
        ScenesData.CaveData caveData = getCave(caveId);
        // Cave walking speed: caveMoveSpeed × hornMul × grade moveSpeed, and × the manager's
        // movingSpeed during a type-1 cave buff.
        float v = golbalConfig.caveMoveSpeed * scenesMeta.hornMul * gradeCave.moveSpeed;
        if (isBuffActive(caveData.buffStatus, caveData.buffType, 1)) {
            float buffFactor = getBuffMultiplier(caveData.buffType, manage);
            v = v * buffFactor;
        }
        return v * ratio;
    }

    public float calcCaveAttackSpeed(int caveId, int level) {
        ScenesData.ScenesMeta scenesMeta = getScenesMeta();
        GolbalConfig golbalConfig = configData.golbalConfig;
        ManageConfig manage = getCaveManagerConfig(caveId);

        GradeConfig.CaveMeta gradeCave = findCaveGrade(level);
        ScenesData.CaveData caveData = getCave(caveId);

        // Attack speed, which a type-3 cave buff scales by the manager's attackSpeed.
        float v = golbalConfig.caveAttackSpeed * gradeCave.attackSpeed * scenesMeta.hornMul;
        if (isBuffActive(caveData.buffStatus, caveData.buffType, 3)) {
            float buffFactor = getBuffMultiplier(caveData.buffType, manage);

            v = v * buffFactor;
        }
        return v;
    }

    // 英雄攻击力
    public Gold calcCaveDamage(int caveId, int caveLevel) {//cave attack
        ScenesData.ScenesMeta scenesMeta = getScenesMeta();
        ManageConfig manage = getCaveManagerConfig(caveId);
        GradeConfig.CaveMeta gradeCave = findCaveGrade(caveLevel);
        CaveConfig.CaveMeta caveMeta = getCaveConfig(caveId);
        Gold monsterAttack = new Gold(caveMeta.attack);
        ScenesData.CaveData caveData = getCave(caveId);
        float  caveAttack = levelValue(getCaveUpAttackConfig(),caveLevel);
        Gold damage = new Gold(0);
        // A boss fight ignores the config attack and the level curve and uses (caveId × 10 +
        // level) × hornMul. Example: cave 3 at level 12 with the horn active gives 84. A type-2
        // buff then scales either result.
        if(caveData.isBoss){
            damage = new Gold( (caveId * 10 + caveData.level * 1) * scenesMeta.hornMul);
        }else {
            damage = monsterAttack.scale(caveAttack).scale( gradeCave.attack * scenesMeta.hornMul);
        }
        if (isBuffActive(caveData.buffStatus, caveData.buffType, 2)) {
            float buffFactor = getBuffMultiplier(caveData.buffType, manage);
            damage = damage.scale(buffFactor);
        }

        return damage;
    }
    //获得buff加成
    public float getBuffMultiplier(int buffType, ManageConfig manage) {
        // Maps a buff type to the manager stat used as a multiplier, with 1 for unknown types.
        // Every caller in this class calls it only after checking that the active buff type
        // matches the stat being scaled.
        float value = 0;
        switch (buffType) {
            case 1:
                value = manage.movingSpeed;
                break;
            case 2:
                value = manage.attack;
                break;
            case 3:
                value = manage.attackSpeed;
                break;
            case 4:
                value = manage.loadSpeed;
                break;
            case 5:
                value = manage.loadLimit;
                break;
            default:
                value = 1;
                break;
        }
        return value;
    }
    //是否处于指定类型的buff
    public boolean isBuffActive(int buffStatus, int buffType, int type) {
        // 判断buff 状态 为buff 状态 且 填写的类型一致
        if ((buffStatus == 1) && buffType == type) {//状态 1:buff|2:coolingTime;
            return true;
        } else {
            return false;
        }

    }

    @Override
    public void onStop() {}

}
