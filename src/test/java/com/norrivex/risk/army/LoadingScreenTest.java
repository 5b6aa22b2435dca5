/*
 * Starts each test on the loading screen, without toMainScreen. It checks the progress label, the
 * consent checkbox m_btn and its saved has_allowed flag in the start_page preferences, and the
 * quit paths through the harness's exit flag.
 */
package com.norrivex.risk.army;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.gui.Node;
import com.gui.TextLabel;

import org.junit.Rule;
import org.junit.Test;

/** The loading screen as the game starts on it: the bar, the consent check, quitting. */
public class LoadingScreenTest {
    @Rule
    public final GameHarness h = new GameHarness();

    @Test
    public void firstRunShowsConsentThenLaterStartSkipsIt() {
        assertTrue(h.screen() instanceof LoadingScreen);
        assertTrue(h.find("m_btn").isVisible());
        TextLabel label = (TextLabel) h.find("m_title");
        h.step(1.5f);
        // After 1.5 s the label's number, with the % removed, lies strictly between 40 and 60.
        int percent = Integer.parseInt(label.getText().replace("%", ""));
        assertTrue(percent > 40 && percent < 60);

        h.toMainScreen();
        assertEquals("100%", label.getText());
        assertTrue(h.prefs("start_page").getBoolean("has_allowed", false));
        // Once the main screen is showing, the back key no longer quits; after a restart the saved
        // consent hides both the checkbox and m_textBtn.
        h.game.input.keyDown(Input.Keys.BACK);
        assertFalse(h.exited());

        h.restart();
        assertFalse(h.find("m_btn").isVisible());
        assertFalse(h.find("m_textBtn").isVisible());
        h.toMainScreen();
    }

    @Test
    public void untickedConsentHoldsTheScreenUntilTickedAgain() {
        Node check = h.find("m_btn");
        // Unticking holds the game on the loading screen: five seconds later it is still loading
        // and nothing has been saved.
        h.tap(check);
        h.step(5f);
        assertTrue(h.screen() instanceof LoadingScreen);
        assertFalse(h.prefs("start_page").getBoolean("has_allowed", false));

        // Ticking again after loading has finished switches straight to the main screen, with no
        // further frames, and saves the consent.
        h.tap(check);
        assertTrue(h.screen() instanceof MainGameScreen);
        assertTrue(h.prefs("start_page").getBoolean("has_allowed", false));
    }

    @Test
    public void retickingBeforeTheLoadEndsIsNoStepOfItsOwn() {
        Node check = h.find("m_btn");
        // Two taps in a row leave the box ticked; a second later the screen is still loading, and
        // it then reaches the main screen as usual.
        h.tap(check).tap(check);
        h.step(1f);
        assertTrue(h.screen() instanceof LoadingScreen);
        h.toMainScreen();
    }

    @Test
    public void exitButtonQuits() {
        h.tap("m_textBtn");
        assertTrue(h.exited());
    }

    @Test
    public void backKeyQuits() {
        h.game.input.keyDown(Input.Keys.BACK);
        assertTrue(h.exited());
    }
}
