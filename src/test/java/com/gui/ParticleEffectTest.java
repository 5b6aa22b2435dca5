package com.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;

import org.junit.BeforeClass;
import org.junit.Test;

/** Looping (duration -1) keeps an effect emitting; otherwise its particles die after duration + life. */
public class ParticleEffectTest {
    private static App app;

    @BeforeClass
    public static void boot() {
        new HeadlessApplication(new ApplicationAdapter() {
        }, new HeadlessApplicationConfiguration()) {
            @Override
            protected void mainLoop() {
            }
        };
        Gdx.graphics = new MockGraphics() {
            @Override
            public int getHeight() {
                return App.HEIGHT;
            }
        };
        NoGL.install();
        app = new App() {
        };
        app.create();
    }

    private static int shown(EffectNode effect) {
        int n = 0;
        for (Node child : effect.children) if (child != null && child.isVisible()) n++;
        return n;
    }

    private static float meanY(EffectNode effect) {
        float sum = 0;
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
        for (int i = 0; i < 6; i++) app.render(1 / 30f);
        assertTrue(burst.system.aliveCount > 0);
        // 5 s in all, well past the burst's duration 0.3 + lifespan 0.6 (+0.1)
        for (int i = 0; i < 144; i++) app.render(1 / 30f);
        assertTrue(torch.system.aliveCount > 0);
        assertEquals(torch.system.aliveCount, shown(torch));
        // the plist's upward gravity-mode flame is drawn above its emitter
        assertTrue(meanY(torch) > 10);
        assertEquals(0, burst.system.aliveCount);
        assertEquals(0, shown(burst));
    }
}
