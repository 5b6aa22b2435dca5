/*
 * Calls ScenesController directly, with no screen shown, to check that a cave can be upgraded to
 * level 100 but refused past a limit, and that total cave output equals the sum of the manned
 * caves' battle rewards.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gui.Gold;
import com.norrivex.risk.army.ActionStatus;
import com.norrivex.risk.army.GameHarness;

import org.junit.Rule;
import org.junit.Test;

/** ScenesController rules that no screen test reaches: the cave's max level. */
public class ScenesRulesTest {
    @Rule
    public final GameHarness h = new GameHarness();
    private final ScenesController sc = h.game.gameManager.scenesController;

    @Test
    public void anUpgradeToTheMaxLevelIsPaidAndOnePastItIsRefused() {
        sc.unlockCaveByGold(1);
        // The level is set directly, and the cost of exactly one upgrade from 99 is given as gold;
        // the balance ending at "0" shows that cost was taken.
        sc.getCave(1).level = 99;
        Gold cost = sc.getCaveUnlockCost(1, 99);
        h.game.gameManager.setGold(cost);
        assertEquals(ActionStatus.Ok, sc.upgradeCave(1).status);
        assertEquals(100, sc.getCave(1).level);
        assertEquals("0", h.game.gameManager.getGold().toString());

        // From level 60 with upgradeTarget(sc.CAVE, 1, 3) set, upgradeCave answers upperLimit.
        sc.getCave(1).level = 60;
        sc.upgradeTarget(sc.CAVE, 1, 3);
        assertEquals(ActionStatus.upperLimit, sc.upgradeCave(1).status);
    }

    @Test
    public void caveOutputAddsEveryMannedCave() {
        // Managers on caves 1 and 2 make both count toward the total.
        sc.setCaveManagerId(1, 1);
        sc.setCaveManagerId(2, 2);
        Gold one = sc.calcCaveBattleReward(1, sc.getCave(1).level);
        Gold two = sc.calcCaveBattleReward(2, sc.getCave(2).level);
        assertTrue(one.isGreaterThan(0) && two.isGreaterThan(0));
        // Compared through toString, the plain digit form of each amount.
        assertEquals(one.plus(two).toString(), sc.calcCaveOutputTotal().toString());
    }
}
