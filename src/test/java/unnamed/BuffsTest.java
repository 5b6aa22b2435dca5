/*
 * Opens the buff panel for blessing, horn and inspire on the main screen, plays each one's video
 * and checks the multiplier, time left and button state in ScenesMeta, then checks that all three
 * are back to 1x, zero time and idle after 300 s of game time. The GameHarness rule drives the
 * taps and game steps, and mul() and time() map types 1, 2 and 3 to the blessing, horn and inspire
 * fields.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.gui.Label;
import com.gui.Node;
import com.jsonmeta.ScenesData;
import com.norrivex.risk.army.GameHarness;

import org.junit.Rule;
import org.junit.Test;

/** Blessing (1), horn (2) and inspire (3): the main screen's buttons, BuffPanel and its video. */
public class BuffsTest {
    @Rule
    public final GameHarness h = new GameHarness().toMainScreen();
    private final ScenesController sc = h.game.gameManager.scenesController;
    private final ScenesData.ScenesMeta meta = sc.getScenesMeta();

    @Test
    public void aVideoFromTheBuffPanelDoublesThatBuffFor300Seconds() {
        // The horn tab is the video button inside m_navLayer, not a button named like the other
        // two.
        Node[] tabs = {h.find("m_btnBuff1"), h.find("m_navLayer").findChild("m_btnVideo"), h.find("m_btnBuff3")};
        for (int type = 1; type <= 3; type++) {
            h.tap(tabs[type - 1]).step(0.5f);
            Node video = GameHarness.find(panel(), "m_btnVideo");
            h.tap(video).tap(video).step(1.05f);
            assertEquals(2, mul(type));
            // A 2-second tolerance allows for the time ticked away during the steps after the
            // video.
            assertEquals(300, time(type), 2);
            assertShows(tabs[type - 1], type, true);
            h.tap(GameHarness.find(panel(), "m_btnClose")).step(0.5f);
        }
        // The three buffs run at once and none has more than 300 s left, so a single step ends
        // them all.
        h.step(300f);
        for (int type = 1; type <= 3; type++) {
            assertEquals(1, mul(type));
            assertEquals(0, time(type));
            assertShows(tabs[type - 1], type, false);
        }
    }

    private Node panel() {
        for (Node child : h.screen().children) {
            // The first visible BuffPanel among the screen's children is the open one.
            if (child instanceof BuffPanel && child.isVisible()) {
                return child;
            }
        }
        throw new AssertionError("no BuffPanel open");
    }

    private int mul(int type) {
        return type == 1 ? meta.blessingMul : type == 2 ? meta.hornMul : meta.inspireMul;
    }

    private int time(int type) {
        return type == 1 ? meta.blessingTime : type == 2 ? meta.hornTime : meta.inspireTime;
    }

    /** Buttons 1 and 3 show the time left on their "time" page; the video button (2) stands. */
    private void assertShows(Node tab, int type, boolean active) {
        // An active buff leaves the button on its "stand" animation; an inactive one on "up".
        assertEquals(active ? "stand" : "up", tab.animator.animation);
        if (type != 2) {
            assertEquals(active ? "time" : "noTime", tab.data.get("tab"));
            assertEquals(sc.formatBuffTime(type).text, ((Label) tab.findChild("m_time")).getText());
        }
    }
}
