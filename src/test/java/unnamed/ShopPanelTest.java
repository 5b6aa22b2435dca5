/*
 * Opens the shop from the main screen for each test and buys by tapping its rows, as a player
 * would. Row tab 0 sells gold for diamonds, tab 1 holds diamond packs and tab 2 the commander
 * lottery. Each test checks the diamond and gold balances, the tip shown on failure and the
 * cooldown label. Field initializers run in order after the rule is built, so the harness is
 * already on the main screen when the shop is opened.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.Array;
import com.gui.Gold;
import com.gui.Label;
import com.gui.ListView;
import com.gui.Node;
import com.jsonmeta.ScenesData;
import com.norrivex.risk.army.ActionStatus;
import com.norrivex.risk.army.GameHarness;
import com.norrivex.risk.army.GameManager;

import org.junit.Rule;
import org.junit.Test;

/** The shop opened from the main screen's m_btnShop, bought from as a player taps its rows. */
public class ShopPanelTest {
    @Rule
    public final GameHarness h = new GameHarness().toMainScreen();
    private final GameManager gm = h.game.gameManager;
    /**
     * After the tap, half a second lets the shop open; the panel is the parent of its list node.
     */
    private final ShopPanel shop = (ShopPanel) h.tap("m_btnShop").step(0.5f).find("m_shopList").parent;

    @Test
    public void goldPackTakesItsDiamondsAndAddsItsGoldThenCloseReturnsToTheMine() {
        // A hundred diamonds are added before the purchase that the test expects to go through.
        gm.addDiamond(100);
        int diamonds = gm.getDiamond();
        Gold gold = gm.getGold();
        // The gold the pack gives, read from controller item 1, the same pack row (0, 0) buys.
        Gold pack = new Gold(shop.controller.getGoldItem(1).value);
        assertTrue(pack.isGreaterThan(0));
        h.tap(row(0, 0).findChild("m_btnItem"));
        assertEquals(diamonds - gm.configData.shopConfig.buyGold.get(1).price, gm.getDiamond());
        assertEquals(gold.plus(pack).toString(), gm.getGold().toString());
        h.tap(shop.findChild("m_btnClose")).step(0.5f);
        // Closing takes the panel out of the node tree, leaving it with no parent.
        assertNull(shop.parent);
    }

    @Test
    public void tooFewDiamondsShowsTheTip() {
        // Spending the whole balance leaves exactly 0 diamonds.
        gm.costDiamond(gm.getDiamond());
        String gold = gm.getGold().toString();
        h.tap(row(0, 0).findChild("m_btnItem"));
        assertEquals(gm.getTip(ActionStatus.notDiamond), h.tip());
        assertEquals(gold, gm.getGold().toString());
        assertEquals(0, gm.getDiamond());
    }

    @Test
    public void freeDiamondPackAfterItsVideoThenCoolsDown() {
        int diamonds = gm.getDiamond();
        Node row = diamondRow(1);
        // Pack 1 is paid by a video, and its diamonds arrive within 0.2 s.
        h.tap(row.findChild("m_btnItem")).step(0.2f);
        assertEquals(diamonds + gm.configData.shopConfig.buyDiamond.get(1).diamondValue, gm.getDiamond());
        h.step(1f);
        // A second later the button has switched to its coolingTime page.
        assertEquals("coolingTime", row.findChild("m_btnItem").data.get("tab"));
        Node cooling = row.findChild("m_coolingTime");
        assertTrue(cooling.isVisible());
        int left = seconds(cooling);
        h.step(2f);
        // The countdown drops two seconds for two seconds of game time.
        assertEquals(left - 2, seconds(cooling));
    }

    @Test
    public void commanderLotteryGivesAManager() {
        gm.addDiamond(100);
        int diamonds = gm.getDiamond();
        String gold = gm.getGold().toString();
        int managers = managers();
        // The first lottery draw costs no diamonds; the second costs the price of commander entry
        // 1, and gold is never touched.
        h.tap(row(2, 0).findChild("m_btnItem"));
        assertEquals(managers + 1, managers());
        assertEquals(diamonds, gm.getDiamond());
        h.tap(row(2, 0).findChild("m_btnItem"));
        assertEquals(managers + 2, managers());
        assertEquals(diamonds - gm.configData.shopConfig.commander.get(1).price, gm.getDiamond());
        assertEquals(gold, gm.getGold().toString());
    }

    private Node row(int tab, int index) {
        return ((ListView) shop.findChild("m_shopList")).getItem(tab).children.get(index);
    }

    private Node diamondRow(int key) {
        Array<ShopController.ShopItem> items = shop.controller.getDiamondItems();
        for (int i = 0; i < items.size; i++) {
            // A row's position in tab 1 is the pack's position in getDiamondItems, matched by its
            // index field.
            if (items.get(i).index == key) return row(1, i);
        }
        throw new AssertionError("no diamond pack " + key);
    }

    private static int seconds(Node cooling) {
        // Reads "m:ss" as seconds, e.g. "1:05" gives 65.
        String[] ms = ((Label) cooling.findChild("title")).getText().split(":");
        return Integer.parseInt(ms[0]) * 60 + Integer.parseInt(ms[1]);
    }

    private int managers() {
        ScenesData.ScenesMeta meta = gm.scenesController.getScenesMeta();
        // Counts managers everywhere a draw can put one: the cave, mine and depot pools, the mine
        // and depot slots when set, and each cave's own manager.
        int n = meta.managerCaveArr.size + meta.managerMineArr.size + meta.managerDeoptArr.size;
        n += (meta.mineManagerId > 0 ? 1 : 0) + (meta.depotManagerId > 0 ? 1 : 0);
        for (ScenesData.CaveData cave : meta.caveMap.values()) {
            n += cave.managerId > 0 ? 1 : 0;
        }
        return n;
    }
}
