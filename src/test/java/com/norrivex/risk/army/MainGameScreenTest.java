/*
 * Checks the main screen's frame on a game already stepped onto it. Gold and diamonds are set
 * through GameManager and then read back from the header labels, reward icons are counted in
 * topLayer, and toast panels are counted across the whole tree. The offline case saves an older
 * curGameTime, restarts on the same preferences, and claims the offered gold.
 */
package com.norrivex.risk.army;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gui.GameUtils;
import com.gui.Gold;
import com.gui.Label;
import com.gui.Node;
import com.gui.OfflineReward;
import com.gui.ScalableImage;
import com.jsonmeta.ScenesData;

import org.junit.Rule;
import org.junit.Test;

import unnamed.ToastPanel;

/** The main screen's frame: header, reward icons, tips and the offline reward dialog. */
public class MainGameScreenTest {
    @Rule
    public final GameHarness h = new GameHarness().toMainScreen();

    @Test
    public void headerFollowsGoldAndDiamonds() {
        GameManager gm = h.game.gameManager;
        gm.setGold(new Gold(0));
        gm.addGold("1500");
        gm.addDiamond(7);
        h.step(0.1f);
        Node header = h.find("m_headerLayer");
        // 1500 gold shows as "1.5a" in the header's gold label.
        assertEquals("1.5a", ((Label) header.findChild("m_goldNode", "m_text")).getText());
        assertEquals(String.valueOf(gm.getDiamond()), ((Label) header.findChild("m_diamondNode", "m_text")).getText());
    }

    @Test
    public void diamondIconsFlyToTheHeaderAndLeave() {
        MainGameScreen main = h.main();
        // Three diamond icons are on the layer within 0.3 s, and all of them are gone 1.5 s later.
        main.spawnRewards(3, 2, h.find("m_btnVideo"));
        h.step(0.3f);
        assertEquals(3, diamondIcons(main.topLayer));
        h.step(1.5f);
        assertEquals(0, diamondIcons(main.topLayer));
    }

    @Test
    public void tipsShowOneAtATime() {
        MainGameScreen main = h.main();
        // A second tip shown while the first is still up leaves a single ToastPanel carrying the
        // newer tip, and the panel is gone after 3 s.
        main.showToast("first");
        main.showTip(ActionStatus.notGold);
        h.step(0.1f);
        assertEquals(1, count(main, ToastPanel.class));
        assertEquals(h.game.gameManager.getTip(ActionStatus.notGold), h.tip());
        h.step(3f);
        assertEquals(0, count(main, ToastPanel.class));
    }

    @Test
    public void offlineDialogAfterTenMinutesAwayAddsTheGoldOnce() {
        GameManager gm = h.game.gameManager;
        h.game.pause();
        ((ScenesData) gm.dataManager.scenesDataEntry.getData()).curGameTime = GameUtils.currentUnixSeconds() - 600;
        gm.dataManager.scenesDataEntry.markDirty();
        for (int i = 0; i < 6; i++) gm.dataManager.update(1f);
        h.restart().toMainScreen();

        gm = h.game.gameManager;
        OfflineReward panel = gm.playerState.getOfflineReward();
        assertTrue(panel.gold.isGreaterThan(0));
        assertEquals(panel.gold.format(), ((Label) h.find("m_goldText")).getText());
        Gold before = gm.getGold();
        Node claim = h.find("m_btnClaim");
        // Tapping claim twice must add the offered gold only once.
        h.tap(claim).tap(claim);
        assertEquals(before.plus(panel.gold).toString(), gm.getGold().toString());
        h.step(0.5f);
        // The static find returns null instead of throwing, so this confirms the dialog has left
        // the tree.
        assertNull(GameHarness.find(h.screen(), "m_btnClaim"));
    }

    /**
     * Counts only the layer's direct children, matched by texture name.
     */
    private static int diamondIcons(Node layer) {
        int n = 0;
        for (Node child : layer.children) {
            if (child instanceof ScalableImage && "main/img/diamond".equals(((ScalableImage) child).getTextureName())) {
                n++;
            }
        }
        return n;
    }

    /**
     * Counts every node of the given type in the whole subtree, including the root itself.
     */
    private static int count(Node root, Class<?> type) {
        int n = type.isInstance(root) ? 1 : 0;
        for (Node child : root.children) {
            n += count(child, type);
        }
        return n;
    }
}
