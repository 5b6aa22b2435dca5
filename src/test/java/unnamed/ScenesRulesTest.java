package unnamed;

import static org.junit.Assert.assertEquals;

import com.norrivex.risk.army.ActionStatus;
import com.norrivex.risk.army.GameHarness;

import org.junit.Rule;
import org.junit.Test;

/** A ScenesController rule that no screen test reaches: the cave's max level. */
public class ScenesRulesTest {
    @Rule
    public final GameHarness h = new GameHarness();
    private final ScenesController sc = h.game.gameManager.shopModule;

    @Test
    public void anUpgradePastTheMaxLevelIsRefused() {
        sc.unlockCaveByGold(1);
        sc.getCave(1).level = 60;
        sc.upgradeTarget(sc.CAVE, 1, 3);
        assertEquals(ActionStatus.upperLimit, sc.upgradeCave(1).status);
    }
}
