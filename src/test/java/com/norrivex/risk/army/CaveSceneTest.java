/*
 * Drives the mine screen's cave cards with GameHarness taps and fixed-delta frames. After each tap
 * it checks the cave records in ScenesController, the card's data "tab" value, and the gold and
 * diamonds in GameManager. The rule gives every test a fresh game already stepped onto the main
 * screen. cave(id) looks a card up in the mine list, and tap(id, button) taps a named child of
 * that card and then runs half a second of frames before the assertions. Gold amounts are compared
 * as strings.
 */
package com.norrivex.risk.army;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gui.Gold;

import org.junit.Rule;
import org.junit.Test;

import unnamed.CaveScene;
import unnamed.MinerSprite;
import unnamed.ScenesController;

/** The cave cards of the mine screen, played from the main screen as the game starts it. */
public class CaveSceneTest {
    /**
     * The rule builds and starts the game in its constructor, and field initialisers run in
     * declaration order, so gm and scenes below already point at the running game; they would go
     * stale if a test called h.restart().
     */
    @Rule
    public final GameHarness h = new GameHarness().toMainScreen();
    private final GameManager gm = h.game.gameManager;
    private final ScenesController scenes = gm.scenesController;

    /**
     * Each call looks the card up again through the current main screen's mine list instead of
     * keeping a reference.
     */
    private CaveScene cave(int id) {
        return h.main().mineScreen.mineListView.findItem(id);
    }

    /**
     * Half a second is 15 frames at DT = 1/30 s, so posted runnables and the card's reaction have
     * run before a test asserts.
     */
    private void tap(int caveId, String button) {
        h.tap(cave(caveId).findChild(button)).step(0.5f);
    }

    @Test
    public void goldBuysCaveOneAndTakesItsPrice() {
        // The quote and the balance are read before the tap, so the expected balance after buying
        // is before minus price.
        Gold price = scenes.getCaveUpgradeInfo(1).totalCost;
        Gold before = gm.getGold();
        tap(1, "m_btnNewGold");
        assertEquals(2, scenes.getCave(1).status);
        assertEquals("yes", cave(1).data.get("tab"));
        assertEquals(before.minus(price).toString(), gm.getGold().toString());
    }

    @Test
    public void tooLittleGoldShowsTheTipAndChangesNothing() {
        // With only 5 gold the purchase fails: status stays 1, the balance still reads exactly
        // "5", and the not-enough-gold tip is shown.
        gm.setGold(new Gold(5));
        tap(1, "m_btnNewGold");
        assertEquals(1, scenes.getCave(1).status);
        assertEquals("5", gm.getGold().toString());
        assertEquals(gm.getTip(ActionStatus.notGold), h.tip());
    }

    @Test
    public void diamondsBuyTheNextCaveThroughTheDialog() {
        tap(1, "m_btnNewGold");
        // Diamonds are topped up by exactly the configured unlock price, so the final balance of 0
        // shows that the whole price was taken and no more.
        int price = scenes.getCaveConfig(2).unlockDiamond;
        gm.addDiamond(price);
        tap(2, "m_btnNewCash");
        // The diamond button only opens a confirmation dialog; the purchase happens when m_btnYes,
        // found by name, is tapped.
        h.tap("m_btnYes").step(0.5f);
        assertEquals(5, scenes.getCave(2).status);
        assertEquals(0, gm.getDiamond());
    }

    @Test
    public void aBoughtCaveIsCompletedByBeatingItsBoss() {
        tap(1, "m_btnNewGold");
        // The extra 5000 gold pays for cave 2, whose tab then reads "hitBoss" until its boss is
        // beaten.
        gm.addGold("5000");
        tap(2, "m_btnNewGold");
        assertEquals("hitBoss", cave(2).data.get("tab"));
        assertEquals(1, cave(1).findChild("m_monsterBox").children.size);
        tap(1, "m_btnMiner");
        // Waits up to 60 s of game time, one second at a time, for cave 2's status to reach 2; if
        // it never does, the assertions below fail instead of the loop running forever.
        for (int i = 0; i < 60 && scenes.getCave(2).status != 2; i++) {
            h.step(1f);
        }
        assertEquals("yes", cave(2).data.get("tab"));
        // Beating cave 2's boss also moves cave 3 to status 6, and two more seconds let cave 1's
        // monster box empty.
        assertEquals(6, scenes.getCave(3).status);
        h.step(2f);
        assertEquals(0, cave(1).findChild("m_monsterBox").children.size);
    }

    @Test
    public void aHiddenBossCaveOpensAfterItsGoldTimerAndVideoSkips() {
        // State is set directly on the controller instead of through taps, and half a second of
        // frames then refreshes the cards.
        scenes.unlockCaveByGold(1);
        scenes.finishBossCave(1);
        gm.addGold("1000");
        h.step(0.5f);
        assertEquals("notUnlocked", cave(3).data.get("tab"));
        // the third card lies beyond the screen's right edge until the list is dragged
        h.drag(cave(2).findChild("stateYes"), -1000);
        // The point 280 local units along the button must land between 0 and the game width in
        // stage x, which shows the drag brought the third card on screen.
        float right = cave(3).findChild("m_btnNotUnlocked").localToStage(280, 0).x;
        assertTrue(right > 0 && right <= h.game.getWidth());
        Gold before = gm.getGold();
        tap(3, "m_btnNotUnlocked");
        assertEquals(7, scenes.getCave(3).status);
        // This tap charges the config's unlockBlockGold; the first video tap then cuts at least
        // 1800 from the remaining unlock time, and the second video tap finishes it.
        assertEquals(before.minus(new Gold(scenes.getCaveConfig(3).unlockBlockGold)).toString(), gm.getGold().toString());
        tap(3, "m_btnLockVideo");
        assertEquals("unlocking", cave(3).data.get("tab"));
        assertTrue(scenes.getCave(3).unlockBlockTime <= scenes.getCaveConfig(3).unlockBlockTime - 1800);
        tap(3, "m_btnLockVideo");
        assertEquals("unlocked", cave(3).data.get("tab"));
        tap(3, "m_btnUnlocked");
        assertEquals("buy", cave(3).data.get("tab"));
    }

    @Test
    public void minersOfAMannedCaveRaiseItsGoldOverTime() {
        tap(1, "m_btnNewGold");
        gm.addGold("1000");
        // After buyManager, the card's soldierManager holds the miner sprite that the test
        // follows; its starting y is kept for the last check.
        scenes.buyManager(scenes.CAVE, 1);
        h.step(0.5f);
        MinerSprite miner = cave(1).soldierManager.soldiers.values().next();
        float y = miner.getY();
        h.step(15f);
        // Two 15 s windows: the cave's gold must be above zero after the first and higher still
        // after the second.
        Gold first = scenes.getCave(1).gold;
        assertTrue(first.isGreaterThan(0));
        h.step(15f);
        assertTrue(scenes.getCave(1).gold.isGreaterThan(first));
        // after each attack the miner walks home on its own line
        assertEquals(y, miner.getY(), 0.01f);
    }

    @Test
    public void theFirstCavesGuideTimerEndsWithItsCard() {
        // The guide timer is scheduled while the first card is alive and is unscheduled when that
        // card is disposed.
        assertTrue(gm.scheduler.isScheduled("runCaveSoldierFinger"));
        cave(1).dispose();
        assertFalse(gm.scheduler.isScheduled("runCaveSoldierFinger"));
    }
}
