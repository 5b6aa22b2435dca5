/*
 * Opens cave 1's manager dialog from its card on the main screen and checks buying, employing,
 * selling and the manager's buff against ScenesController state and gold. Before each test, the
 * cave is unlocked with m_btnNewGold, which leaves status 2, and the commander guide flag is set.
 * Gold is then set to 10000 and the supervisor button opened, so every test starts in that dialog
 * from a known balance. The tests show the first manager costing 100 and the second 400, with each
 * price travelling with its manager.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.gui.Gold;
import com.gui.Node;
import com.jsonmeta.ScenesData;
import com.norrivex.risk.army.ActionStatus;
import com.norrivex.risk.army.GameHarness;
import com.norrivex.risk.army.GameManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

/** Cave 1's managers, from its card on the main screen: CommanderDialog, its rows and the sale. */
public class ManagersTest {
    @Rule
    public final GameHarness h = new GameHarness().toMainScreen();
    private final GameManager gm = h.game.gameManager;
    private final ScenesController sc = gm.scenesController;
    private CaveScene card;

    @Before
    public void openCaveOneManagers() {
        // The card of the cave with id 1 in the mine list.
        card = h.main().mineScreen.mineListView.findItem(1);
        h.tap(card.findChild("m_btnNewGold")).step(0.5f);
        assertEquals(2, sc.getCave(1).status);
        gm.guideState.setCommanderOpen(true);
        // Gold is reset after the unlock, so later figures start from 10000 whatever the unlock
        // cost.
        gm.setGold(new Gold(10000));
        h.step(1f);
        h.tap(card.findChild("m_manager").findChild("m_btnSupervisor")).step(0.5f);
    }

    private Array<ScenesData.Manager> pool() {
        return sc.getManagers(1);
    }

    private String gold() {
        return gm.getGold().toString();
    }

    @Test
    public void buyingPutsTheManagerOnTheEmptyCaveAndTheNextInThePool() {
        // The first buy costs 100 (10000 to 9900) and goes straight onto the empty cave, so the
        // pool stays empty.
        h.tap("m_btnBuy").step(0.1f);
        assertEquals("9900", gold());
        int first = sc.getCave(1).managerId;
        // Clamping leaves the id unchanged only when it lies in 1..5.
        assertEquals(first, MathUtils.clamp(first, 1, 5));
        assertEquals(0, pool().size);

        // The second buy costs 400 (9900 to 9500); the cave keeps its first manager and the new
        // one waits in the pool at "400".
        h.tap("m_btnBuy").step(0.1f);
        assertEquals("9500", gold());
        assertEquals(first, sc.getCave(1).managerId);
        assertEquals(1, pool().size);
        assertEquals("400", pool().first().buyGold);
        // The row holding m_btnEmploy shows the pooled manager.
        assertEquals(pool().first().managerId, ((CommanderItemView) h.find("m_btnEmploy").parent).slotInfo.managerId);
    }

    @Test
    public void employingAPooledManagerSwapsItIn() {
        h.tap("m_btnBuy").tap("m_btnBuy").step(0.1f);
        int onCave = sc.getCave(1).managerId;
        int pooled = pool().first().managerId;
        // Employing swaps the two: the pooled manager takes the cave with its 400 price, and the
        // one it replaced goes to the pool at 100.
        h.tap("m_btnEmploy").step(0.1f);
        assertEquals(pooled, sc.getCave(1).managerId);
        assertEquals("400", sc.getCave(1).managerPrice);
        assertEquals(1, pool().size);
        assertEquals(onCave, pool().first().managerId);
        assertEquals("100", pool().first().buyGold);
    }

    @Test
    public void sellingAtHalfPriceAddsHalfItsPriceAndRemovesIt() {
        h.tap("m_btnBuy").tap("m_btnBuy").step(0.1f);
        h.tap("m_btnSell").step(0.5f);
        // Half of the pooled manager's 400 comes back: 9500 + 200 = 9700, and the pool empties.
        h.tap("m_btnFuiiHalf").step(0.5f);
        assertEquals("9700", gold());
        assertEquals(0, pool().size);
        assertNull(GameHarness.find(h.screen(), "m_btnFuiiHalf"));
        assertNull(GameHarness.find(h.screen(), "m_btnEmploy"));
    }

    @Test
    public void sellingAtFullPriceAddsItOnceTheVideoFinishes() {
        h.tap("m_btnBuy").tap("m_btnBuy").step(0.1f);
        h.tap("m_btnSell").step(0.5f);
        h.tap("m_btnFuii");
        // Right after the tap gold is unchanged; the full 400 comes in only after the video
        // finishes, giving 9900.
        assertEquals("9500", gold());
        h.step(0.5f);
        assertEquals("9900", gold());
        assertEquals(0, pool().size);
        assertNull(GameHarness.find(h.screen(), "m_btnFuii"));
    }

    @Test
    public void theBuffIsActiveForItsDurationThenCoolsThenIsReady() {
        // A fixed seed makes the bought manager the same on every run; the next assertion expects
        // id 1.
        MathUtils.random.setSeed(1);
        h.tap("m_btnBuy").tap("m_btnClose").step(0.5f);
        assertEquals(1, sc.getCave(1).managerId);
        // The speed with no buff active, taken before the buff is started.
        float speed = sc.calcCaveSpeed(1f, 1, 1);
        Node buff = card.findChild("m_manager").findChild("m_btnBuff");

        // 29 s after the tap the buff is still active, status 1, with the speed multiplied by the
        // manager's movingSpeed.
        h.tap(buff).step(29f);
        assertEquals(1, sc.getCave(1).buffStatus);
        assertEquals(speed * sc.getManageConfigById(1).movingSpeed, sc.calcCaveSpeed(1f, 1, 1), 1e-4f);
        // By 31 s it has ended and is cooling, status 2, with the base speed back, so it lasts
        // between 29 and 31 s.
        h.step(2f);
        assertEquals(2, sc.getCave(1).buffStatus);
        assertEquals(speed, sc.calcCaveSpeed(1f, 1, 1), 1e-4f);
        // Tapping while cooling does not start it again; 57 s later it is still cooling.
        h.tap(buff).step(57f);
        assertEquals(2, sc.getCave(1).buffStatus);
        h.step(5f);
        // Five seconds more and it is ready, -1, so cooling ends roughly 59 to 64 s after it
        // began.
        assertEquals(-1, sc.getCave(1).buffStatus);
        h.tap(buff).step(0.1f);
        assertEquals(1, sc.getCave(1).buffStatus);
    }

    @Test
    public void tooLittleGoldShowsTheTipAndChangesNothing() {
        // 99 is just below the 100 the first manager costs.
        gm.setGold(new Gold(99));
        h.tap("m_btnBuy").step(0.1f);
        assertEquals("99", gold());
        assertFalse(sc.hasCaveManager(1));
        assertEquals(0, pool().size);
        assertEquals(gm.getTip(ActionStatus.notGold), h.tip());
    }
}
