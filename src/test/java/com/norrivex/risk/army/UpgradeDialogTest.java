/*
 * Opens the upgrade dialog for a cave, the mine or the depot by tapping main-screen nodes. Each
 * test picks a mode button, taps m_btnUpgrade, and checks the level, the title text, gold and
 * diamonds. upgrade() reads the quote from getUpgradeTierInfo after the mode is chosen and before
 * upgrading, so the expected balance is before minus that quote. dialog() returns the first
 * UpgradeDialog among the screen's direct children and fails the test if there is none.
 */
package com.norrivex.risk.army;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gui.Gold;
import com.gui.Label;
import com.gui.Node;
import com.jsonmeta.GradeConfig;

import org.junit.Rule;
import org.junit.Test;

import unnamed.ScenesController;
import unnamed.UpgradeDialog;

/** Upgrading a cave, the mine and the depot, from the main screen as the game starts it. */
public class UpgradeDialogTest {
    @Rule
    public final GameHarness h = new GameHarness().toMainScreen();
    /**
     * These rely on h being declared and started first, because field initialisers run in order.
     */
    private final GameManager gm = h.game.gameManager;
    private final ScenesController scenes = gm.scenesController;

    /** Buys cave 1 and taps its upgrade button. */
    private UpgradeDialog openCaveDialog() {
        Node cave = h.main().mineScreen.mineListView.findItem(1);
        // The cave has to be bought before its upgrade button does anything useful, so the buy tap
        // comes first.
        h.tap(cave.findChild("m_btnNewGold")).step(0.5f);
        h.tap(cave.findChild("m_btnUp")).step(0.5f);
        return dialog();
    }

    private UpgradeDialog dialog() {
        for (Node child : h.screen().children) {
            if (child instanceof UpgradeDialog) {
                return (UpgradeDialog) child;
            }
        }
        throw new AssertionError("no upgrade dialog");
    }

    private String title() {
        return ((Label) dialog().findChild("m_title")).getText();
    }

    /** Taps a mode button, then m_btnUpgrade; returns the gold the upgrade was quoted at. */
    private Gold upgrade(String mode, int type, int id) {
        h.tap(mode).step(0.5f);
        Gold cost = scenes.getUpgradeTierInfo(type, id).totalCost;
        h.tap("m_btnUpgrade").step(0.5f);
        return cost;
    }

    @Test
    public void caveUpgradeButtonOpensItsDialogWhereX1RaisesTheLevelByOneAndTakesItsCost() {
        UpgradeDialog dialog = openCaveDialog();
        // The title puts two spaces between the cave name and the level.
        assertEquals("Cave1  Level1", title());
        assertTrue(dialog.findChild("m_caveList").isVisible());
        assertFalse(dialog.findChild("m_mineList").isVisible());
        gm.addGold("1000");
        Gold before = gm.getGold();
        Gold cost = upgrade("m_btn1", 1, 1);
        assertTrue(cost.isGreaterThan(0));
        assertEquals(2, scenes.getCave(1).level);
        assertEquals(before.minus(cost).toString(), gm.getGold().toString());
        assertEquals("Cave1  Level2", title());
    }

    @Test
    public void x10UpgradeRaisesTenLevelsAndPaysTheDiamondsOfTheGradesItReaches() {
        openCaveDialog();
        gm.addGold("100000000");
        Gold before = gm.getGold();
        int diamonds = gm.getDiamond();
        // The expected diamonds are the starting amount plus the rewardDiamond of every grade
        // entry from level 2 to 11, which are the levels x10 passes through going from 1 to 11.
        for (GradeConfig.CaveMeta grade : gm.configData.gradeConfig.cave) {
            diamonds += grade.level > 1 && grade.level <= 11 ? grade.rewardDiamond : 0;
        }
        // This guards against a config that rewards nothing in that range, which would make the
        // diamond check prove nothing.
        assertTrue(diamonds > gm.getDiamond());
        Gold cost = upgrade("m_btn2", 1, 1);
        assertEquals(11, scenes.getCave(1).level);
        assertEquals(before.minus(cost).toString(), gm.getGold().toString());
        assertEquals(diamonds, gm.getDiamond());
    }

    @Test
    public void maxUpgradeRaisesAllTheLevelsItsGoldPays() {
        openCaveDialog();
        gm.addGold("5000");
        // Tapping Max first lets getCaveLevelInfo report the level Max will reach; above 2 means
        // it does more than x1 would.
        h.tap("m_btnMax").step(0.5f);
        int target = scenes.getCaveLevelInfo(1).level;
        assertTrue(target > 2);
        Gold before = gm.getGold();
        Gold cost = upgrade("m_btnMax", 1, 1);
        assertEquals(target, scenes.getCave(1).level);
        assertEquals(before.minus(cost).toString(), gm.getGold().toString());
    }

    @Test
    public void tooLittleGoldShowsTheTipAndChangesNothing() {
        openCaveDialog();
        gm.setGold(new Gold(5));
        // The upgrade is attempted in the dialog's current mode with 5 gold, and nothing changes
        // but the tip.
        h.tap("m_btnUpgrade").step(0.5f);
        assertEquals(1, scenes.getCave(1).level);
        assertEquals("5", gm.getGold().toString());
        assertEquals(gm.getTip(ActionStatus.notGold), h.tip());
    }

    @Test
    public void mineAndDepotOpenTheirOwnDialogAndUpgrade() {
        gm.addGold("1000000");
        String[][] parts = {{"m_mineBg", "Mine Level"}, {"m_depotBg", "Depot Level"}};
        // Type 2 pairs with m_mineBg and type 3 with m_depotBg through parts[type - 2], and id 0
        // is passed for both.
        for (int type = 2; type <= 3; type++) {
            h.tap(parts[type - 2][0]).step(0.5f);
            assertEquals(parts[type - 2][1] + 1, title());
            Gold before = gm.getGold();
            Gold cost = upgrade("m_btn1", type, 0);
            assertTrue(cost.isGreaterThan(0));
            assertEquals(parts[type - 2][1] + 2, title());
            assertEquals(before.minus(cost).toString(), gm.getGold().toString());
            // Closing each dialog before the next part makes dialog() find the new one rather than
            // a leftover.
            h.tap("m_btnClose").step(0.5f);
        }
        assertEquals(2, scenes.getScenesMeta().mineLevel);
        assertEquals(2, scenes.getScenesMeta().depotLevel);
    }
}
