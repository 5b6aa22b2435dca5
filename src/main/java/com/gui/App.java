package com.gui;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.viewport.FitViewport;

import java.util.function.Supplier;

/**
 * The app base: a 720x1280 stage (y up, origin bottom-left) under a FitViewport, one screen (a
 * DialogManager) at a time, taps routed to the nodes, back keys, sounds and node creation.
 * Each frame runs update(delta), then ticks every node on stage, then draws.
 */
public abstract class App implements ApplicationListener {
    public static final int WIDTH = 720;
    public static final int HEIGHT = 1280;

    public static App instance;
    /** Registered image regions by name. */
    public static final ObjectMap<String, RegionData> regions = new ObjectMap<>();
    public static final Assets assets = new Assets();
    public static final Resources resources = new Resources();
    /** The root transform (identity). */
    public static final NodeLayout layout = new NodeLayout();
    public static Camera camera;

    public Node stage;
    public final UiState uiState = new UiState();
    public final SoundPlayer sound = new SoundPlayer();
    public final NodeFactory nodeFactory = new NodeFactory();
    public final TweenManager tweenManager = new TweenManager();
    public final StageInput input = new StageInput();
    public Batch batch;
    public FitViewport fitViewport;
    private DialogManager screen;
    private final Array<Localization.BackKeyListener> backKeyListeners = new Array<>();
    private SceneListener sceneListener;
    private int sceneFrames;

    public App() {
        instance = this;
    }

    public static String getLanguage() {
        return "en";
    }

    @Override
    public void create() {
        camera = new Camera();
        fitViewport = new FitViewport(WIDTH, HEIGHT, camera);
        resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        batch = new Batch();
        stage = new Node();
        stage.setSize(WIDTH, HEIGHT);
        stage.enterStage(stage);
        Gdx.input.setInputProcessor(input);
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
    }

    /** A headless backend reports a 0x0 screen; the design size stands in for it. */
    @Override
    public void resize(int width, int height) {
        fitViewport.update(width > 0 ? width : WIDTH, height > 0 ? height : HEIGHT, true);
    }

    @Override
    public void render() {
        render(Gdx.graphics.getDeltaTime());
    }

    /** One frame with the given delta: the game, scene loading, the nodes, then drawing. */
    public void render(float delta) {
        update(delta);
        if (sceneListener != null && ++sceneFrames >= 2) {
            SceneListener l = sceneListener;
            sceneListener = null;
            l.onProgress(1.0f, true);
        }
        stage.tick(delta);
        tweenManager.update(delta);
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        fitViewport.apply();
        stage.drawTree(batch, layout, 1.0f, false);
        batch.end();
    }

    /** Runs before the nodes tick each frame. */
    protected void update(float delta) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        if (batch != null) batch.dispose();
        assets.dispose();
    }

    public float getWidth() {
        return WIDTH;
    }

    public float getHeight() {
        return HEIGHT;
    }

    public Node getRoot() {
        return stage;
    }

    public UiState getUiState() {
        return uiState;
    }

    public DialogManager getScreen() {
        return screen;
    }

    public DialogManager getMainScreen() {
        return screen;
    }

    /** Replaces the current screen; the new one fades in over the duration. */
    public void showScreen(Supplier<? extends DialogManager> supplier, float duration, Object args) {
        DialogManager old = screen;
        if (old != null) {
            old.onDeactivate();
            old.dispose();
        }
        screen = supplier.get();
        stage.addChild(screen);
        screen.onActivate();
        if (duration > 0) {
            screen.setAlpha(0);
            screen.addAction(unnamed.MathUtil.alphaTo(duration, 1));
        }
    }

    /** Loads a scene over the next frames, reporting progress and then completion. */
    public void enterScene(String name, SceneListener listener) {
        sceneFrames = 0;
        sceneListener = listener;
        listener.onProgress(0.0f, false);
    }

    public Localization.BackKeyListener addBackKeyListener(Localization.BackKeyListener listener) {
        backKeyListeners.add(listener);
        return listener;
    }

    public void removeBackKeyListener(Localization.BackKeyListener listener) {
        backKeyListeners.removeValue(listener, true);
    }

    public interface SceneListener {
        void onProgress(float progress, boolean done);
    }

    /** The camera; shaderMode picks the shader of images that follow it. */
    public static class Camera extends OrthographicCamera {
        public int shaderMode;
    }

    /** Textures by image name (name + ".png"); a missing file gives a magenta placeholder. */
    public static class Assets {
        private final ObjectMap<String, Texture> textures = new ObjectMap<>();

        public static FileHandle file(String name) {
            return Gdx.files.internal(name + ".png");
        }

        public boolean exists(String name) {
            return textures.containsKey(name) || file(name).exists();
        }

        @SuppressWarnings("unchecked")
        public <T> T get(String name, Class<T> type) {
            Texture texture = textures.get(name);
            if (texture == null) {
                FileHandle file = file(name);
                if (file.exists()) {
                    texture = new Texture(file);
                } else {
                    Gdx.app.error("App", "Missing image: " + file.path());
                    Pixmap pixmap = new Pixmap(16, 16, Pixmap.Format.RGBA8888);
                    pixmap.setColor(1, 0, 1, 1);
                    pixmap.fill();
                    texture = new Texture(pixmap);
                    pixmap.dispose();
                }
                textures.put(name, texture);
            }
            return (T) texture;
        }

        public void dispose() {
            for (Texture t : textures.values()) t.dispose();
            textures.clear();
        }
    }

    /** Finds a name as a registered region, an image file or a layout. */
    public static class Resources {
        public RegionData find(String name) {
            if (name == null) return null;
            RegionData region = regions.get(name);
            if (region != null) return region;
            if (assets.exists(name)) {
                Texture t = assets.get(name, Texture.class);
                return new RegionData(name, "Sprite", new SpriteRegion(t, 0, 0, t.getWidth(), t.getHeight(), false),
                        t.getWidth(), t.getHeight());
            }
            if (LayoutLoader.exists(name)) return new RegionData(name, "Layout", null, 0, 0);
            return null;
        }
    }

    /** Makes a fresh node from an image name or a layout path. */
    public static class NodeFactory {
        public Node create(String path) {
            RegionData found = resources.find(path);
            if (found != null && found.type.equals("Layout")) return LayoutLoader.instantiate(path);
            return new ScalableImage(path);
        }
    }

    /** Plays short sounds (name + .ogg/.mp3/.wav); a missing file plays nothing. */
    public static class SoundPlayer {
        private final ObjectMap<String, Sound> sounds = new ObjectMap<>();

        public void play(String name, float volume, int priority) {
            if (Gdx.audio == null) return;
            Sound s = sounds.get(name);
            if (s == null && !sounds.containsKey(name)) {
                for (String ext : new String[]{".ogg", ".mp3", ".wav"}) {
                    FileHandle f = Gdx.files.internal(name + ext);
                    if (f.exists()) {
                        s = Gdx.audio.newSound(f);
                        break;
                    }
                }
                sounds.put(name, s);
            }
            if (s != null) s.play(volume);
        }
    }

    /**
     * Routes touches to nodes: a touch goes to the top-most visible node under it that takes
     * touches, or to the nearest such ancestor of the top-most node hit. A tap is a touch down and
     * up on the same node. Back keys go to the back-key listeners, newest first.
     */
    public class StageInput extends InputAdapter {
        private Node pressed;
        private final InputEvent event = new InputEvent();

        private Vector2 toStage(int screenX, int screenY) {
            return fitViewport.unproject(new Vector2(screenX, screenY));
        }

        @Override
        public boolean touchDown(int screenX, int screenY, int pointer, int button) {
            if (pointer != 0) return false;
            Vector2 p = toStage(screenX, screenY);
            Node target = pick(stage, p.x, p.y);
            if (target == null || target == NONE) return false;
            event.target = target;
            event.x = p.x;
            event.y = p.y;
            for (TouchListener l : target.touchListeners) {
                if (l.onTouchBegin(event)) {
                    event.listener = l;
                    event.pressed = true;
                    pressed = target;
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean touchDragged(int screenX, int screenY, int pointer) {
            if (pressed == null || pointer != 0) return false;
            Vector2 p = toStage(screenX, screenY);
            event.deltaX = p.x - event.x;
            event.deltaY = p.y - event.y;
            event.x = p.x;
            event.y = p.y;
            event.listener.onTouchMove(event);
            return true;
        }

        @Override
        public boolean touchUp(int screenX, int screenY, int pointer, int button) {
            if (pressed == null || pointer != 0) return false;
            Vector2 p = toStage(screenX, screenY);
            event.x = p.x;
            event.y = p.y;
            Node target = pressed;
            pressed = null;
            event.listener.onTouchEnd(event);
            if (pick(stage, p.x, p.y) == target) event.release();
            event.pressed = false;
            return true;
        }

        @Override
        public boolean keyDown(int keycode) {
            for (int i = backKeyListeners.size - 1; i >= 0; i--) {
                if (backKeyListeners.get(i).on(keycode)) return true;
            }
            return false;
        }
    }

    /** Marks "a node was hit, but none that takes touches" while picking. */
    private static final Node NONE = new Node();

    private static Node pick(Node node, float x, float y) {
        if (!node.visible) return null;
        boolean hit = false;
        Node[] items = node.children.items;
        for (int i = node.children.size - 1; i >= 0; i--) {
            Node found = pick(items[i], x, y);
            if (found == null) continue;
            if (found != NONE) return found;
            if (node.handlesTouch()) return node;
            hit = true;
        }
        if (!hit && node.interactive && node.layout.width > 0 && node.layout.height > 0 && node.hit(x, y)) hit = true;
        if (!hit) return null;
        return node.handlesTouch() ? node : NONE;
    }
}
