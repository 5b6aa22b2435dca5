/*
 * Drives the real Android launcher activity under Robolectric and checks that the game's SDK jobs
 * come back into game state, toasts, started intents and Tracker log lines. Each test begins in
 * launch(). It hooks a handler onto the "unnamed.Logger" logger, builds and sets up the activity,
 * installs NoGL, sends one surface-changed call and then reads the game as the activity's
 * application listener. After that, tests move the game on only by calling onDrawFrame through
 * frames(), and screens and dialogs are reached the same way. Static flags on AdScheduler and
 * BillingHelper, set inside a test, decide how the next ad load or purchase answers.
 */
package com.norrivex.risk.army.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.utils.IntMap;
import com.gui.ListView;
import com.gui.NoGL;
import com.gui.Node;
import com.jsonmeta.ShopConfig;
import com.norrivex.risk.army.VideoPlacement;
import com.norrivex.risk.army.AndroidLauncher;
import com.norrivex.risk.army.GameContext;
import com.norrivex.risk.army.GameHarness;
import com.norrivex.risk.army.MainGameScreen;
import com.norrivex.risk.army.SdkBridge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.microedition.khronos.opengles.GL10;

import unnamed.AdScheduler;
import unnamed.BillingHelper;
import unnamed.ShopPanel;

/**
 * The Android start under Robolectric: AndroidLauncher as Android builds it, the game on its
 * SdkBridge, and the bridge's jobs through the ad and billing stand-ins. Robolectric runs no GL
 * thread, so the test makes its calls (surface changed, draw frame) with NoGL as the GPU.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class AndroidLauncherTest {
    /**
     * A GL10 whose every method does nothing and returns null, so the backend's surface and frame
     * callbacks can be called without a GL context.
     */
    private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class}, (p, m, a) -> null);
    /**
     * Captured log messages in arrival order, read by adEvents() and the Tracker assertion; JUnit
     * makes a new instance per test, so each test starts with an empty list.
     */
    private final List<String> log = new ArrayList<>();
    /**
     * Keeps only the raw message text, so assertions match the message as logged, with no level or
     * time prefix.
     */
    private final Handler logSink = new Handler() {
        @Override
        public void publish(LogRecord r) {
            log.add(r.getMessage());
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };
    private AndroidLauncher launcher;
    private AndroidGraphics graphics;
    private GameContext game;

    @Before
    public void launch() {
        // Added before the activity is built so lines logged during startup are captured too; the
        // logger is global, so tearDown must remove it or earlier tests' handlers would stay
        // attached.
        Logger.getLogger("unnamed.Logger").addHandler(logSink);
        // setup() takes the activity through create, start and resume, as Android would when
        // launching it.
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        graphics = (AndroidGraphics) launcher.getGraphics();
        NoGL.install();
        // A 720 by 1280 portrait surface is the size the game lays itself out for in every test.
        graphics.onSurfaceChanged(GL, 720, 1280);
        // The cast holds as long as the launcher's listener is a GameContext; the field is what
        // every test reads.
        game = (GameContext) launcher.getApplicationListener();
    }

    @After
    public void tearDown() {
        Logger.getLogger("unnamed.Logger").removeHandler(logSink);
    }

    @Test
    public void launcherStartsTheGameOnItsBridge() throws Exception {
        // The libGDX Android backend makes the activity itself the global application.
        assertSame(launcher, Gdx.app);
        assertTrue(game.sdk instanceof SdkBridge);
        // The field is private, so it is read by reflection; renaming it in SdkBridge breaks this
        // test.
        Field callback = SdkBridge.class.getDeclaredField("callback");
        callback.setAccessible(true);
        // The bridge's callback is the game's video helper, which is how SDK answers reach the
        // game.
        assertSame(game.videoHelper, callback.get(game.sdk));
    }

    @Test
    public void rewardedVideoFinishesThroughTheAdStandIn() {
        // The listener is registered before the video starts so no reward can be missed.
        List<VideoPlacement> rewarded = rewards();
        game.videoHelper.showVideo(VideoPlacement.blessingBuff);
        // Three frames leave room for work posted from within an earlier frame to run in a later
        // one.
        frames(3);
        assertEquals(Arrays.asList(VideoPlacement.blessingBuff), rewarded);
        // The stand-in reports loaded, rewarded, shown, closed: the load itself reports nothing,
        // the show comes when shown and the close when closed.
        assertEquals(Arrays.asList("c_ad_button", "c_ad_reward", "c_ad_show", "c_ad_close"), adEvents());
    }

    @Test
    public void failedVideoLoadShowsTheToastAndRewardsNothing() {
        List<VideoPlacement> rewarded = rewards();
        // The flag is consumed by exactly one load, so only this showVideo fails.
        AdScheduler.failNextLoad();
        game.videoHelper.showVideo(VideoPlacement.blessingBuff);
        frames(3);
        assertEquals("load video fail", ShadowToast.getTextOfLatestToast());
        assertTrue(rewarded.isEmpty());
        // After the failure the helper is left not playing.
        assertFalse(game.videoHelper.isPlaying());
    }

    @Test
    public void diamondPackFailsUnpaidAndTheFailureReachesTracker() {
        int diamonds = game.gameManager.getDiamond();
        // No payNextPurchase() here, so BillingHelper answers code 3 and nothing is paid.
        GameHarness.tap(game, paidDiamondRow().findChild("m_btnItem"));
        frames(3);
        assertEquals("pay fail", ShadowToast.getTextOfLatestToast());
        assertEquals(diamonds, game.gameManager.getDiamond());
        // Passing log.toString() as the message prints every captured line if the match fails; the
        // expected line carries the billing code 3 as eb_key1.
        assertTrue(log.toString(), log.contains("Tracker: 513 c_inapp_buy_fail {eb_key1=3}"));
    }

    @Test
    public void diamondPackPaidGivesItsDiamonds() {
        Node row = paidDiamondRow();
        int diamonds = game.gameManager.getDiamond();
        // Set right before the tap because the flag is consumed by the next startPurchaseFlow
        // call, whichever it is.
        BillingHelper.payNextPurchase();
        GameHarness.tap(game, row.findChild("m_btnItem"));
        frames(3);
        // The gain expected is the configured diamondValue of paidPack(), the same pack whose row
        // paidDiamondRow() found.
        assertEquals(diamonds + game.gameManager.configData.shopConfig.buyDiamond.get(paidPack()).diamondValue, game.gameManager.getDiamond());
    }

    @Test
    public void privacyButtonStartsTheWebsiteIntent() {
        // The privacy button lives in the settings dialog, so that dialog is opened first.
        tapOnMain("m_btnSet");
        GameHarness.tap(game, GameHarness.find(game.getScreen(), "m_btnPrivacy"));
        // Robolectric records activities started from the launcher instead of running them, and
        // hands back the next one here.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
    }

    /**
     * Each reward placement the game reports is appended, with this test as the listener's owner.
     */
    private List<VideoPlacement> rewards() {
        List<VideoPlacement> rewarded = new ArrayList<>();
        game.gameManager.addVideoListener(this, rewarded::add);
        return rewarded;
    }

    /** The ad events sent to Tracker, in order. */
    private List<String> adEvents() {
        // Keeps lines starting "Tracker: 513 c_ad_" and takes the third space-separated word, e.g.
        // "Tracker: 513 c_ad_show ..." gives "c_ad_show".
        List<String> events = new ArrayList<>();
        for (String line : log) {
            if (line.startsWith("Tracker: 513 c_ad_")) events.add(line.split(" ")[2]);
        }
        return events;
    }

    /** One GL-thread frame each: posted runnables, then the game's render. */
    private void frames(int n) {
        // Each call runs one frame at the fixed delta of ShadowAndroidGraphics, 1/30 s.
        for (int i = 0; i < n; i++) {
            graphics.onDrawFrame(GL);
        }
    }

    private MainGameScreen toMainScreen() {
        // Up to 300 frames, ten seconds of game time at 1/30 s, waiting for the main screen; the
        // cast below fails if it never comes.
        for (int i = 0; i < 300 && !(game.getScreen() instanceof MainGameScreen); i++) {
            frames(1);
        }
        // Fifteen more frames, half a second, let the main screen finish appearing before it is
        // tapped.
        frames(15);
        return (MainGameScreen) game.getScreen();
    }

    /** Taps the named node on the main screen, then lets the dialog it opens finish showing. */
    private void tapOnMain(String name) {
        GameHarness.tap(game, GameHarness.find(toMainScreen(), name));
        // Another half second so the opened dialog is fully shown before the caller looks into it.
        frames(15);
    }

    /** The shop opened from the main screen, and the row of its first paid diamond pack. */
    private Node paidDiamondRow() {
        tapOnMain("m_btnShop");
        // The shop panel is taken as the parent of its list node.
        ShopPanel shop = (ShopPanel) GameHarness.find(game.getScreen(), "m_shopList").parent;
        int key = paidPack();
        int row = 0;
        // The row index counts buyDiamond entries in iteration order up to the paid key, so it
        // holds only if the shop builds its rows in that same order; e.g. keys 1 (free) then 2
        // (paid) give row 1.
        for (IntMap.Entry<ShopConfig.DiamondMeta> e : game.gameManager.configData.shopConfig.buyDiamond) {
            if (e.key == key) break;
            row++;
        }
        // Item 1 of the shop list holds the diamond pack rows.
        return ((ListView) shop.findChild("m_shopList")).getItem(1).children.get(row);
    }

    private int paidPack() {
        // The first entry with a price above zero, in IntMap iteration order; the test fails if no
        // pack costs anything.
        for (IntMap.Entry<ShopConfig.DiamondMeta> e : game.gameManager.configData.shopConfig.buyDiamond) {
            if (e.value.price > 0) return e.key;
        }
        throw new AssertionError("no paid diamond pack");
    }
}
