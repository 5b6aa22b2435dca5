package com.norrivex.risk.army;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gui.GameUtils;
import com.gui.Gold;
import com.gui.Panel;
import com.jsonmeta.AdData;
import com.jsonmeta.ScenesData;
import com.jsonmeta.ShopData;

import org.junit.After;
import org.junit.Test;

import unnamed.ScenesController;

/** The game core as GameContext starts it: config, ticks, purse, saves, days, offline time. */
public class CoreGameTest {
    private final GameHarness h = new GameHarness();

    @After
    public void tearDown() {
        h.dispose();
    }

    private GameManager gm() {
        return h.game.gameManager;
    }

    private ScenesData scenesData() {
        return (ScenesData) gm().dataManager.scenesDataEntry.getData();
    }

    @Test
    public void startLoadsConfigAndTheSecondTickRunsSceneTimers() {
        assertEquals(3, gm().configData.caveConfig.cave.size);
        ScenesController sc = gm().shopModule;
        assertEquals(1, sc.getCave(1).status);
        assertEquals(9, sc.getCave(3).status);
        sc.getScenesMeta().blessingTime = 10;
        sc.getScenesMeta().blessingMul = 2;
        h.step(1.05f);
        assertEquals(9, sc.getScenesMeta().blessingTime);
        assertEquals(1, sc.getScenesMeta().scenesLevelTime);
        assertTrue(GameUtils.currentUnixSeconds() - scenesData().curGameTime <= 1);
    }

    @Test
    public void caveOneIsBoughtWithGoldAndRefusedWithTooLittle() {
        ScenesController sc = gm().shopModule;
        gm().setGold(new Gold(99));
        assertEquals(ActionStatus.notGold, sc.unlockCaveByGold(1).status);
        assertEquals(1, sc.getCave(1).status);
        assertEquals("99", gm().getGold().toString());

        gm().setGold(new Gold(200));
        ScenesController.ResultState result = sc.unlockCaveByGold(1);
        assertEquals(ActionStatus.Ok, result.status);
        assertEquals(2, sc.getCave(1).status);
        assertEquals("yes", result.caveInfo.statusName);
        assertEquals("100", gm().getGold().toString());
    }

    @Test
    public void restartBringsBackThePlayedGame() {
        ScenesController sc = gm().shopModule;
        gm().addGold(new Gold(100000));
        gm().addDiamond(30);
        sc.unlockCaveByGold(1);
        sc.upgradeCave(1);
        sc.buyManager(sc.CAVE, 1);
        sc.buyManager(sc.CAVE, 1);
        sc.useBlessingBuff();
        gm().adModule.setOpenCave(true);
        gm().mineModule.getCoolingTime("1").isCooling = true;
        h.step(3f);
        String gold = gm().getGold().toString();
        int managerId = sc.getCave(1).managerId;

        h.restart();
        sc = gm().shopModule;
        assertEquals(gold, gm().getGold().toString());
        assertEquals(30, gm().getDiamond());
        assertEquals(2, sc.getCave(1).status);
        assertEquals(2, sc.getCave(1).level);
        assertEquals(managerId, sc.getCave(1).managerId);
        assertEquals(1, sc.getManagers(sc.CAVE).size);
        assertEquals(2, sc.getScenesMeta().blessingMul);
        assertTrue(sc.getScenesMeta().blessingTime > 290);
        assertTrue(gm().adModule.isOpenCave());
        ShopData.coolingTime cooling = gm().mineModule.getCoolingTime("1");
        assertTrue(cooling.isCooling);
        assertEquals(4, cooling.count);
        assertTrue(cooling.time > 290);
    }

    @Test
    public void aNewDayResetsDailyCountsAndTellsListeners() {
        int[] told = {0};
        gm().postEvent(this, GameManager.GameEvent.OnNewDayComing, () -> told[0]++);
        h.game.videoHelper.showVideo(AdEventArgs.hornBuff);
        gm().mineModule.getCoolingTime("1").isCooling = true;
        h.step(1.05f);
        assertEquals(4, gm().mineModule.getCoolingTime("1").count);
        assertEquals(0, told[0]);

        gm().gameData.dayStartTime -= 86400;
        h.step(1.05f);
        assertEquals(1, told[0]);
        assertEquals(5, gm().mineModule.getCoolingTime("1").count);
        AdData ads = (AdData) gm().dataManager.adDataEntry.getData();
        assertEquals(0, ads.dailyWatch);
        assertEquals(1, ads.totalWatch);
    }

    @Test
    public void timeAwayAtStartGivesAnOfflineRewardClaimedOnce() {
        assertNull(gm().offlineModule.getPanel());
        h.game.pause();
        scenesData().curGameTime = GameUtils.currentUnixSeconds() - 600;
        gm().dataManager.scenesDataEntry.markDirty();
        for (int i = 0; i < 6; i++) gm().dataManager.update(1f);

        h.restart();
        Panel panel = gm().offlineModule.getPanel();
        assertTrue(panel.seconds >= 600 && panel.seconds < 610);
        assertTrue(panel.isReady(0));
        Gold before = gm().getGold();
        gm().addGold(panel.claim());
        gm().addGold(panel.claim());
        assertEquals(before.add(panel.gold).toString(), gm().getGold().toString());
        assertTrue(panel.gold.isGreaterThan(0));
        assertFalse(panel.isReady(0));
    }

    @Test
    public void resumeCatchesTheTimersUpWithTheTimeAway() {
        ScenesController sc = gm().shopModule;
        sc.getScenesMeta().hornTime = 900;
        sc.getScenesMeta().hornMul = 2;
        h.step(1.05f);
        h.game.pause();
        scenesData().curGameTime -= 600;
        h.step(2f);
        h.game.resume();
        assertTrue(gm().offlineModule.getPanel().seconds >= 600);
        h.step(1.5f);
        int hornTime = sc.getScenesMeta().hornTime;
        assertTrue("horn " + hornTime, hornTime <= 300 && hornTime >= 290);
    }

    @Test
    public void hiringAManagerReachesTheSdkAsTrackEvent() {
        gm().shopModule.buyManager(1, 1);
        h.step(0.1f);
        assertTrue(h.sdk.events.toString(), h.sdk.events.contains("512 c_commander_buy 1 0 {price=100}", false));
    }

    @Test
    public void videoRequestsInsideTheLockAreDroppedAndAFailedLoadGivesNothing() {
        VideoHelper videos = h.game.videoHelper;
        videos.showVideo(AdEventArgs.blessingBuff);
        videos.showVideo(AdEventArgs.blessingBuff);
        assertTrue(videos.isPlaying());
        h.step(0.1f);
        assertFalse(videos.isPlaying());
        assertEquals(1, gm().rewardModule.getAdRewardsAll());
        assertEquals(1, count("video 0"));

        videos.onVideoEvent(AdEventArgs.blessingBuff.ordinal(), "load_failed");
        assertEquals(1, gm().rewardModule.getAdRewardsAll());
    }

    private int count(String event) {
        int n = 0;
        for (String e : h.sdk.events) if (e.equals(event)) n++;
        return n;
    }
}
