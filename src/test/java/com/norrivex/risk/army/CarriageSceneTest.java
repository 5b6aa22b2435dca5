package com.norrivex.risk.army;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gui.Gold;

import org.junit.Rule;
import org.junit.Test;

import unnamed.ScenesController;

/** The mine and the carriage bring the caves' gold to the player, from the main screen. */
public class CarriageSceneTest {
    @Rule
    public final GameHarness h = new GameHarness().toMainScreen();
    private final GameManager gm = h.game.gameManager;
    private final ScenesController scenes = gm.scenesController;

    /** Opens a manager pool by its button and buys one manager there. */
    private void hire(String staff) {
        h.tap(staff).step(0.5f);
        h.tap("m_btnBuy").step(0.2f);
        h.tap("m_btnClose").step(0.5f);
    }

    @Test
    public void withADepotManagerTheCarriageMovesTheMinesGoldIntoThePlayersGold() {
        h.tap(h.main().mineScreen.mineListView.findItem(1).findChild("m_btnNewGold")).step(0.5f);
        gm.addGold("1000");
        scenes.buyManager(scenes.CAVE, 1);
        hire("m_mineStaff");
        Gold idle = gm.getGold();
        h.step(20f);
        assertTrue(scenes.getCave(1).gold.isGreaterThan(0));
        assertEquals(idle.toString(), gm.getGold().toString());
        hire("m_depotStaff");
        Gold hired = gm.getGold();
        assertTrue(scenes.hasDepotManager());
        h.step(40f);
        assertTrue(gm.getGold().isGreaterThan(hired));
    }
}
