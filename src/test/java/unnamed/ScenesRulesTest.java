package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gui.Gold;
import com.norrivex.risk.army.ActionStatus;
import com.norrivex.risk.army.GameHarness;
import com.norrivex.risk.army.GameManager;

import org.junit.After;
import org.junit.Test;

/** ScenesController's rules on the shipped config: upgrades, managers, buffs, the hidden boss. */
public class ScenesRulesTest {
    private final GameHarness h = new GameHarness();
    private final GameManager gm = h.game.gameManager;
    private final ScenesController sc = gm.shopModule;

    @After
    public void tearDown() {
        h.dispose();
    }

    @Test
    public void upgradesSumLevelCostsPayGradeDiamondsAndStopAtTheMaxLevel() {
        sc.unlockCaveByGold(1);
        sc.upgradeTarget(sc.CAVE, 1, 2);
        // cave 1: unlockGold 10 x floor(10 x 1.15^(L-1)) for levels 1..10
        assertEquals("2000", sc.getCaveUpgradeInfo(1).totalCost.toString());
        gm.setGold(new Gold(1999));
        assertEquals(ActionStatus.notGold, sc.upgradeCave(1).status);
        assertEquals(1, sc.getCave(1).level);

        gm.setGold(new Gold(2500));
        ScenesController.LevelResult result = sc.upgradeCave(1);
        assertEquals(ActionStatus.Ok, result.status);
        assertEquals(11, sc.getCave(1).level);
        assertEquals(15, result.rewardDiamond);
        assertEquals(15, gm.getDiamond());
        assertEquals("500", gm.getGold().toString());

        assertEquals("50", sc.getMineUpgradeInfo().totalCost.toString());
        sc.getCave(1).level = 60;
        sc.upgradeTarget(sc.CAVE, 1, 3);
        assertEquals(ActionStatus.upperLimit, sc.upgradeCave(1).status);
    }

    @Test
    public void managerPricesGrowPerPurchaseAndAShortPurseHiresNobody() {
        sc.unlockCaveByGold(1);
        gm.setGold(new Gold(99));
        assertEquals(ActionStatus.notGold, sc.buyManager(sc.CAVE, 1).status);
        assertEquals(0, sc.getCave(1).managerId);

        gm.setGold(new Gold(10000));
        assertEquals("100", sc.getManagerCost(sc.CAVE).toString());
        sc.buyManager(sc.CAVE, 1);
        assertTrue(sc.hasCaveManager(1));
        assertEquals("400", sc.getManagerCost(sc.CAVE).toString());
        ScenesController.BuyResult second = sc.buyManager(sc.CAVE, 1);
        assertEquals(1, second.managers.size);
        assertEquals("100", sc.getManagerCost(sc.MINE).toString());
        sc.buyManager(sc.MINE, 0);
        assertTrue(sc.hasMineManager());
        assertEquals("800", sc.getManagerCost(sc.MINE).toString());
        assertEquals(10000 - 100 - 400 - 100, Integer.parseInt(gm.getGold().toString()));
    }

    @Test
    public void aManagerBuffRunsThenCoolsThenIsReadyAgain() {
        sc.unlockCaveByGold(1);
        sc.buyManager(sc.CAVE, 1);
        sc.useCaveBuff(1);
        assertEquals("buff", sc.buildCaveInfo(1).buffState);
        int duration = sc.getCaveManagerConfig(1).duration;
        int cooling = sc.getCaveManagerConfig(1).coolingTime;
        h.step(duration + 0.5f);
        assertEquals(2, sc.getCave(1).buffStatus);
        assertEquals("cooling", sc.buildCaveInfo(1).buffState);
        sc.useCaveBuff(1);
        assertEquals(2, sc.getCave(1).buffStatus);
        h.step(cooling + 1.5f);
        assertEquals(-1, sc.getCave(1).buffStatus);
        assertEquals("show", sc.buildCaveInfo(1).buffState);
    }

    @Test
    public void theHiddenBossUnlocksByGoldAndTimeThenCanBeBought() {
        gm.setGold(new Gold(100000));
        sc.unlockCaveByGold(1);
        assertEquals(ActionStatus.Ok, sc.unlockCaveByGold(2).status);
        assertEquals(5, sc.getCave(2).status);
        sc.finishBossCave(1);
        assertEquals(2, sc.getCave(2).status);
        assertEquals(6, sc.getCave(3).status);

        assertEquals(ActionStatus.Ok, sc.unlockCave(3).status);
        assertEquals(7, sc.getCave(3).status);
        sc.unlockBlock(3);
        assertEquals(3600 - 1800, sc.getCave(3).unlockBlockTime);
        sc.getCave(3).unlockBlockTime = 2;
        h.step(2.05f);
        assertEquals("unlocked", sc.buildCaveInfo(3).statusName);
        sc.setCaveBuyable(3);
        assertEquals(ActionStatus.Ok, sc.unlockCaveByGold(3).status);
        assertEquals(5, sc.getCave(3).status);
    }
}
