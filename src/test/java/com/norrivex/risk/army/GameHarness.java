package com.norrivex.risk.army;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.ObjectMap;
import com.gui.DialogManager;
import com.gui.Label;
import com.gui.Node;
import com.gui.NoGL;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.nio.file.Files;

/**
 * Runs the game on libGDX's headless backend as the launchers start it
 * ({@code new GameContext(new DesktopSdk())}), frame by frame on the calling thread with a fixed
 * delta. Preferences live in a fresh directory per harness, so {@link #restart()} finds what the
 * last run saved. As a test's {@code @Rule} it stops the game and deletes them after each test.
 */
public class GameHarness extends ExternalResource {
    public static final float DT = 1f / 30f;

    public GameContext game;
    private final File prefsDir;
    private Headless app;

    public GameHarness() {
        try {
            prefsDir = Files.createTempDirectory("army-prefs").toFile();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        start();
    }

    private void start() {
        game = new GameContext(new DesktopSdk());
        app = new Headless(game, prefsDir);
        NoGL.install();
        game.create();
        game.resize(720, 1280);
        frame();
    }

    /** One frame: posted runnables, then the listener's render with delta {@link #DT}. */
    public void frame() {
        app.executeRunnables();
        app.fixedGraphics.incrementFrameId();
        game.render();
    }

    /** Runs frames of {@link #DT} for the given game time. */
    public GameHarness step(float seconds) {
        int n = Math.max(1, Math.round(seconds / DT));
        for (int i = 0; i < n; i++) {
            frame();
        }
        return this;
    }

    public DialogManager screen() {
        return game.getScreen();
    }

    /** The last node of that name in the current screen's tree (dialogs are added last). */
    public Node find(String name) {
        Node n = find(screen(), name);
        if (n == null) {
            throw new AssertionError("no node " + name + " in " + screen());
        }
        return n;
    }

    public static Node find(Node root, String name) {
        Node found = name.equals(root.getName()) ? root : null;
        for (Node child : root.children) {
            Node n = find(child, name);
            if (n != null) {
                found = n;
            }
        }
        return found;
    }

    public GameHarness tap(Node node) {
        tap(game, node);
        return this;
    }

    /** Touches the node's centre and lifts, through the game's own InputProcessor. */
    public static void tap(GameContext game, Node node) {
        Vector2 p = node.localToStage(node.getWidth() * 0.5f, node.getHeight() * 0.5f);
        int x = Math.round(p.x * Gdx.graphics.getWidth() / game.getWidth());
        int y = Math.round((game.getHeight() - p.y) * Gdx.graphics.getHeight() / game.getHeight());
        InputProcessor input = game.input;
        input.touchDown(x, y, 0, 0);
        input.touchUp(x, y, 0, 0);
    }

    /** Touches the node's centre, drags dx stage units sideways and lifts. */
    public GameHarness drag(Node node, float dx) {
        Vector2 p = node.localToStage(node.getWidth() * 0.5f, node.getHeight() * 0.5f);
        int x = Math.round(p.x * Gdx.graphics.getWidth() / game.getWidth());
        int y = Math.round((game.getHeight() - p.y) * Gdx.graphics.getHeight() / game.getHeight());
        int to = x + Math.round(dx * Gdx.graphics.getWidth() / game.getWidth());
        game.input.touchDown(x, y, 0, 0);
        game.input.touchDragged(to, y, 0);
        game.input.touchUp(to, y, 0, 0);
        return this;
    }

    public GameHarness tap(String name) {
        return tap(find(name));
    }

    /** Steps (at most 10 s) until MainGameScreen is the current screen and its transition is over. */
    public GameHarness toMainScreen() {
        for (int i = 0; i < 10 / DT && !(screen() instanceof MainGameScreen); i++) {
            frame();
        }
        if (!(screen() instanceof MainGameScreen)) {
            throw new AssertionError("still on " + screen());
        }
        return step(0.5f);
    }

    public MainGameScreen main() {
        return (MainGameScreen) screen();
    }

    /** The text of the tip the main screen shows. */
    public String tip() {
        return ((Label) main().toastPanel.findChild("m_text")).getText();
    }

    /** True once the game asked the application to quit (Gdx.app.exit()). */
    public boolean exited() {
        return app.exitCalled;
    }

    public Preferences prefs(String name) {
        return app.getPreferences(name);
    }

    /** Stops this run (pause, dispose) and starts the game again on the same preferences. */
    public GameHarness restart() {
        stop();
        start();
        return this;
    }

    private void stop() {
        game.pause();
        game.dispose();
    }

    @Override
    protected void after() {
        stop();
        for (File f : prefsDir.listFiles()) {
            f.delete();
        }
        prefsDir.delete();
    }

    /** The headless backend with the render loop left to the harness. */
    static class Headless extends HeadlessApplication {
        boolean exitCalled;
        private final File prefsDir;
        private final ObjectMap<String, Preferences> prefs = new ObjectMap<>();
        final MockGraphics fixedGraphics = new MockGraphics() {
            @Override
            public float getDeltaTime() {
                return DT;
            }

            @Override
            public int getWidth() {
                return 720;
            }

            @Override
            public int getHeight() {
                return 1280;
            }

            @Override
            public int getBackBufferWidth() {
                return 720;
            }

            @Override
            public int getBackBufferHeight() {
                return 1280;
            }
        };

        Headless(GameContext listener, File prefsDir) {
            super(listener, new HeadlessApplicationConfiguration());
            this.prefsDir = prefsDir;
            Gdx.graphics = fixedGraphics;
        }

        @Override
        protected void mainLoop() {
        }

        @Override
        public Preferences getPreferences(String name) {
            if (!prefs.containsKey(name)) {
                prefs.put(name, new HeadlessPreferences(new FileHandle(new File(prefsDir, name))));
            }
            return prefs.get(name);
        }

        @Override
        public void exit() {
            exitCalled = true;
            super.exit();
        }
    }
}
