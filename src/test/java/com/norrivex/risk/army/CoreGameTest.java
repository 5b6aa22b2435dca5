/*
 * Checks the game core with no UI taps. The rule leaves the game on the loading screen, and the
 * tests read and set GameManager, ScenesController and the saved data entries directly, then
 * advance time with harness frames. restart() disposes the game and builds a new one on the same
 * preferences, so any value read after it must have come back from the save. gm() is a method
 * rather than a field because restart replaces h.game, and a cached manager would point at the
 * disposed run.
 */
package com.norrivex.risk.army;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gui.GameUtils;
import com.gui.Gold;
import com.jsonmeta.AdData;
import com.jsonmeta.ScenesData;
import com.jsonmeta.ShopData;

import org.junit.Rule;
import org.junit.Test;

import unnamed.ScenesController;

/** The game core as GameContext starts it: config, ticks, saves, days, the time away on resume. */
public class CoreGameTest {
    @Rule
    public final GameHarness h = new GameHarness();

    private GameManager gm() {
        return h.game.gameManager;
    }

    private ScenesData scenesData() {
        // This is the saved scenes entry cast from its generic data; its curGameTime is the value
        // the resume and restart tests move back to fake time away.
        return (ScenesData) gm().dataManager.scenesDataEntry.getData();
    }

    @Test
    public void startLoadsConfigAndTheSecondTickRunsSceneTimers() {
        // The config holds three caves; a new game starts cave 1 at status 1 and cave 3 at 9.
        assertEquals(3, gm().configData.caveConfig.cave.size);
        ScenesController sc = gm().scenesController;
        assertEquals(1, sc.getCave(1).status);
        assertEquals(9, sc.getCave(3).status);
        sc.getScenesMeta().blessingTime = 10;
        sc.getScenesMeta().blessingMul = 2;
        // 1.05 s rounds to 32 frames (31.5 rounded up), about 1.067 s of game time, so exactly one
        // tick runs: blessingTime drops from 10 to 9 and scenesLevelTime counts up to 1.
        h.step(1.05f);
        assertEquals(9, sc.getScenesMeta().blessingTime);
        assertEquals(1, sc.getScenesMeta().scenesLevelTime);
        // curGameTime is written within a second of the wall clock.
        assertTrue(GameUtils.currentUnixSeconds() - scenesData().curGameTime <= 1);
    }

    @Test
    public void restartBringsBackThePlayedGame() {
        ScenesController sc = gm().scenesController;
        // Each change below is state that must survive the restart: gold, diamonds, level 2 after
        // one upgrade, a single manager after two buyManager calls, the blessing, the guide flag
        // and the shop cooldown.
        gm().addGold(new Gold(100000));
        gm().addDiamond(30);
        sc.unlockCaveByGold(1);
        sc.upgradeCave(1);
        sc.buyManager(sc.CAVE, 1);
        sc.buyManager(sc.CAVE, 1);
        sc.useBlessingBuff();
        gm().guideState.setOpenCave(true);
        gm().shopFreeModule.getCoolingTime("1").isCooling = true;
        h.step(3f);
        // Gold is read after the three seconds of frames, so anything those frames add is already
        // in the expected value.
        String gold = gm().getGold().toString();
        int managerId = sc.getCave(1).managerId;

        h.restart();
        sc = gm().scenesController;
        assertEquals(gold, gm().getGold().toString());
        assertEquals(30, gm().getDiamond());
        assertEquals(2, sc.getCave(1).status);
        assertEquals(2, sc.getCave(1).level);
        assertEquals(managerId, sc.getCave(1).managerId);
        assertEquals(1, sc.getManagers(sc.CAVE).size);
        assertEquals(2, sc.getScenesMeta().blessingMul);
        // A blessingTime above 290 after the restart shows the remaining buff time was restored
        // and not reset.
        assertTrue(sc.getScenesMeta().blessingTime > 290);
        assertTrue(gm().guideState.isOpenCave());
        ShopData.coolingTime cooling = gm().shopFreeModule.getCoolingTime("1");
        assertTrue(cooling.isCooling);
        assertEquals(4, cooling.count);
        assertTrue(cooling.time > 290);
    }

    @Test
    public void aNewDayResetsDailyCountsAndTellsListeners() {
        // A one-element array lets the lambda count calls, because a captured local must be
        // effectively final.
        int[] told = {0};
        gm().addListener(this, GameManager.GameEvent.OnNewDayComing, () -> told[0]++);
        h.game.videoHelper.showVideo(VideoPlacement.hornBuff);
        gm().shopFreeModule.getCoolingTime("1").isCooling = true;
        h.step(1.05f);
        assertEquals(4, gm().shopFreeModule.getCoolingTime("1").count);
        assertEquals(0, told[0]);

        // Moving dayStartTime back 86400 s, one day, makes the next tick see a new day: the
        // listener is called once, the cooling count goes from 4 to 5, dailyWatch resets to 0 and
        // totalWatch keeps its 1.
        gm().gameData.dayStartTime -= 86400;
        h.step(1.05f);
        assertEquals(1, told[0]);
        assertEquals(5, gm().shopFreeModule.getCoolingTime("1").count);
        AdData ads = (AdData) gm().dataManager.adDataEntry.getData();
        assertEquals(0, ads.dailyWatch);
        assertEquals(1, ads.totalWatch);
    }

    @Test
    public void resumeCatchesTheTimersUpWithTheTimeAway() {
        ScenesController sc = gm().scenesController;
        // The horn and both buffs start at 900 s with cooling 77. After 600 s away plus a few
        // ticks of frames they should read between 290 and 300 (900 - 600 = 300), while the
        // cooling times stay at 77.
        sc.getScenesMeta().hornTime = 900;
        sc.getScenesMeta().hornMul = 2;
        sc.getScenesMeta().mineBuffStatus = 1;
        sc.getScenesMeta().mineBuffDurationTime = 900;
        sc.getScenesMeta().mineBuffCoolingTime = 77;
        sc.getScenesMeta().depotBuffStatus = 1;
        sc.getScenesMeta().depotBuffDurationTime = 900;
        sc.getScenesMeta().depotBuffCoolingTime = 77;
        h.step(1.05f);
        h.game.pause();
        // curGameTime is moved back 600 s while paused, so resume sees ten minutes away and
        // records at least 600 s of offline reward.
        scenesData().curGameTime -= 600;
        h.step(2f);
        h.game.resume();
        assertTrue(gm().playerState.getOfflineReward().seconds >= 600);
        h.step(1.5f);
        int hornTime = sc.getScenesMeta().hornTime;
        assertTrue("horn " + hornTime, hornTime <= 300 && hornTime >= 290);
        int buffTime = sc.getScenesMeta().mineBuffDurationTime;
        assertTrue("mine buff " + buffTime, buffTime <= 300 && buffTime >= 290);
        assertEquals(77, sc.getScenesMeta().mineBuffCoolingTime);
        buffTime = sc.getScenesMeta().depotBuffDurationTime;
        assertTrue("depot buff " + buffTime, buffTime <= 300 && buffTime >= 290);
        assertEquals(77, sc.getScenesMeta().depotBuffCoolingTime);
    }
}
