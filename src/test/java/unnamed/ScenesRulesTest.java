package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gui.Gold;
import com.norrivex.risk.army.ActionStatus;
import com.norrivex.risk.army.GameHarness;
import com.norrivex.risk.army.GameManager;

import org.junit.After;
import org.junit.Test;

/** ScenesController's rules on the shipped config: upgrades and managers. */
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
}
