/*
 * Opens settings from the main screen, then the test page, taps rows of m_testList by index, and
 * checks the gold or diamonds in GameManager after each tap.
 */
package com.norrivex.risk.army;

import static org.junit.Assert.assertEquals;

import com.gui.Gold;
import com.gui.Node;

import org.junit.Rule;
import org.junit.Test;

/** The settings page opened from the main screen's m_btnSet, and its test page's buttons. */
public class SettingsPageTest {
    @Rule
    public final GameHarness h = new GameHarness().toMainScreen();

    @Test
    public void testPageButtonsChangeGoldAndDiamonds() {
        GameManager gm = h.game.gameManager;
        h.tap("m_btnSet").step(0.5f).tap("m_btnTest");
        h.step(0.5f);
        Node list = h.find("m_testList");
        // +100u, +200k, +10a, clearGold, diamond+2000, clearDiamond, +10ai
        h.tap(list.children.get(3));
        assertEquals("0", gm.getGold().toString());
        h.tap(list.children.get(1));
        assertEquals("200k", gm.getGold().format());
        h.tap(list.children.get(0));
        assertEquals("100u", gm.getGold().format());
        h.tap(list.children.get(3)).tap(list.children.get(2));
        assertEquals("10a", gm.getGold().format());
        h.tap(list.children.get(3)).tap(list.children.get(6));
        // The 10ai case is compared through a parsed Gold's toString rather than through format.
        assertEquals(new Gold("10ai").toString(), gm.getGold().toString());

        h.tap(list.children.get(5));
        assertEquals(0, gm.getDiamond());
        h.tap(list.children.get(4));
        assertEquals(2000, gm.getDiamond());
    }
}
