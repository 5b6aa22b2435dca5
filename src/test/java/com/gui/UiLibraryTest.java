/*
 * Boots a headless libGDX application with an empty main loop, a MockGraphics whose height is
 * App.HEIGHT and the GL from NoGL, then creates one App that all tests share. Each test loads the
 * test/ui_test layout into a new Node or builds nodes by hand, and moves time by calling
 * app.render in 1/30 s steps. Taps are projected from layout coordinates to screen pixels and sent
 * through the App's input.
 */
package com.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.BoneData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.MathUtil;
import unnamed.TextureRegionAttachment;

/**
 * The library rules screens rest on: the layout loader, tap routing, looping actions, particle
 * effects (looping keeps one emitting; otherwise its particles die after duration + life), the
 * GameUtils decoders, and a spine quad placed by its bone.
 */
public class UiLibraryTest {
    private static App app;

    @BeforeClass
    public static void boot() {
        new HeadlessApplication(new ApplicationAdapter() {
        }, new HeadlessApplicationConfiguration()) {
            // Left empty so the application runs no loop of its own; the tests step frames
            // themselves.
            @Override
            protected void mainLoop() {
            }
        };
        // The screen height matches the App.HEIGHT that tap uses to flip y.
        Gdx.graphics = new MockGraphics() {
            @Override
            public int getHeight() {
                return App.HEIGHT;
            }
        };
        // Must come before create, so that the App's batches and shaders are built on this GL.
        NoGL.install();
        app = new App() {
        };
        app.create();
    }

    private static Node load() {
        Node screen = new Node();
        screen.setLayoutPath("test/ui_test");
        return screen;
    }

    private static void tap(float x, float y) {
        // Layout coordinates go through the fit viewport to screen pixels, and y is flipped
        // because touch input counts from the top. A tap is a down and an up at the same point.
        Vector2 p = app.fitViewport.project(new Vector2(x, y));
        int sx = Math.round(p.x), sy = Math.round(App.HEIGHT - p.y);
        app.input.touchDown(sx, sy, 0, 0);
        app.input.touchUp(sx, sy, 0, 0);
    }

    @Test
    public void loaderBuildsByClassAndTypeAndControllersShowPages() {
        Node screen = load();
        ListWidget list = (ListWidget) screen.findChild("m_list");
        assertTrue(screen.findChild("m_btn") instanceof UiButton);
        assertTrue(list.getItem(0) instanceof ProgressWidget);
        assertTrue(list.getItem(1) instanceof Label);
        assertEquals(260, list.getItem(0).getY(), 0.01f);
        assertEquals("OK", ((TextLabel) screen.findChild("m_btn", "title")).getText());
        assertTrue(screen.findChild("m_a").isVisible());
        assertFalse(screen.findChild("m_b").isVisible());
        // Writing the tab value into the node's data changes the page its controller shows: m_a
        // hides and m_b appears.
        screen.data.put("tab", "b");
        assertFalse(screen.findChild("m_a").isVisible());
        assertTrue(screen.findChild("m_b").isVisible());
    }

    @Test
    public void tapGoesToTheTopMostVisibleButton() {
        Node screen = load();
        app.getRoot().addChild(screen);
        Button[] clicked = new Button[1];
        Button btn = (Button) screen.findChild("m_btn");
        Button top = (Button) screen.findChild("m_top");
        btn.setListener(b -> clicked[0] = b);
        top.setListener(b -> clicked[0] = b);
        // m_top covers m_btn at (200, 140). Once enabled, it takes the tap, and once hidden, the
        // tap falls through to m_btn.
        top.setEnabled(true);
        tap(200, 140);
        assertSame(top, clicked[0]);
        top.setVisible(false);
        tap(200, 140);
        assertSame(btn, clicked[0]);
        screen.dispose();
    }

    @Test
    public void sequenceWithStateMinusOneLoopsUntilReset() {
        Node node = new Node();
        app.getRoot().addChild(node);
        int[] runs = new int[1];
        // A 0.1 s delay, then a count, looped without end by -1. Thirty frames of 1/30 s make 1 s,
        // so about 10 runs, and the test asks for at least 5.
        node.addAction(MathUtil.sequence(MathUtil.delay(0.1f), MathUtil.callFunc(() -> runs[0]++)).setLoops(-1));
        for (int i = 0; i < 30; i++) app.render(1 / 30f);
        assertTrue(runs[0] >= 5);
        // reset stops the looping action, so 30 more frames leave the count unchanged.
        node.reset();
        int before = runs[0];
        for (int i = 0; i < 30; i++) app.render(1 / 30f);
        assertEquals(before, runs[0]);
        node.dispose();
    }

    private static int shown(EffectNode effect) {
        int n = 0;
        for (Node child : effect.children) if (child != null && child.isVisible()) n++;
        return n;
    }

    private static float meanY(EffectNode effect) {
        float sum = 0;
        // Takes the first aliveCount children as the live particles.
        for (int i = 0; i < effect.system.aliveCount; i++) sum += effect.children.get(i).getY();
        return sum / effect.system.aliveCount;
    }

    @Test
    public void loopingTorchKeepsBurningWhileAOneShotBurstDiesOut() {
        ParticleEffect torch = new ParticleEffect("Torch.plist");
        torch.setLooping(true);
        EffectNode burst = new EffectNode("showBoss.plist");
        app.getRoot().addChild(torch);
        app.getRoot().addChild(burst);
        // Six frames are 0.2 s, still inside the burst's emitting time.
        for (int i = 0; i < 6; i++) app.render(1 / 30f);
        assertTrue(burst.system.aliveCount > 0);
        // 5 s in all, well past the burst's duration 0.3 + lifespan 0.6 (+0.1)
        for (int i = 0; i < 144; i++) app.render(1 / 30f);
        assertTrue(torch.system.aliveCount > 0);
        // Each live particle has a visible node, and no dead one stays shown.
        assertEquals(torch.system.aliveCount, shown(torch));
        // the plist's upward gravity-mode flame is drawn above its emitter
        assertTrue(meanY(torch) > 10);
        assertEquals(0, burst.system.aliveCount);
        assertEquals(0, shown(burst));
    }

    @Test
    public void gameUtilsReadsAllFourBytesAndDatesNewYearsMidnight() {
        // The four shorts are read as bytes, most significant first.
        assertEquals(0x12345678, GameUtils.readIntBigEndian(new short[]{0x12, 0x34, 0x56, 0x78}));
        // 2021-01-01 00:00 at the +8 h the dates are shown in
        assertEquals("2021-1-1 0:0:0", GameUtils.formatDate(1609430400, "Y-M-D h:m:s"));
    }

    @Test
    public void spineQuadTurnsWithItsBone() {
        TextureRegionAttachment quad = new TextureRegionAttachment("quad");
        quad.setWidth(20);
        quad.setHeight(10);
        quad.updateVertices();
        Bone bone = new Bone(new BoneData(0, "root", null), new Skeleton(new SkeletonData()), null);
        // At 90 degrees the world transform turns (x, y) into (-y, x).
        bone.setRotation(90);
        bone.updateWorldTransform();
        float[] v = new float[8];
        quad.writeVertices(bone, v, 0, 2);
        // the first corner written, (10, -5), turned a quarter left
        assertEquals(5, v[0], 1e-4f);
        assertEquals(10, v[1], 1e-4f);
    }
}
