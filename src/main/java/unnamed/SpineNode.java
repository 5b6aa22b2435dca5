/*
 * Reads skeleton data once per name into a cache shared by all nodes, and gives each node its own
 * Skeleton and AnimationState. The listeners and time scale are kept on the node, so they carry
 * over when another skeleton is loaded. update advances the state and poses the skeleton; draw
 * copies the node's layout matrix into the spine batch and renders through one SpineRenderer,
 * which is built again whenever a different Batch draws.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.gui.App;
import com.gui.Batch;
import com.gui.NamedShader;
import com.gui.Node;

/**
 * A spine skeleton (spine/&lt;name&gt;.json with spine/&lt;name&gt;.atlas) as a node: the root bone sits
 * at the node's origin. The stage ticks its animation state; SpineRenderer draws it.
 */
public class SpineNode extends Node {
    /**
     * Shared by every node, so a later node with the same name skips reading the atlas and json.
     */
    private static final ObjectMap<String, SkeletonData> skeletons = new ObjectMap<>();
    private static SpineRenderer spineRenderer;
    /**
     * The Batch the shared renderer was set up with; a different batch makes draw build and init a
     * new renderer.
     */
    private static Batch rendererOwner;
    /**
     * Scratch objects that each draw reuses to carry the layout matrix into the batch.
     */
    private static final Matrix4 transform = new Matrix4();
    private static final Affine2 affine = new Affine2();

    public NamedShader customShader;
    public Skeleton renderData;
    private AnimationState state;
    private String skeletonName;
    private float timeScale = 1;
    /**
     * Every listener added, replayed onto each new AnimationState that loadSpine creates.
     */
    private final Array<AnimationState.AnimationStateListener> listeners = new Array<>();
    private AnimationState.AnimationStateListener animationListener;

    public SpineNode() {
    }

    public SpineNode(String skeleton) {
        loadSpine(skeleton);
    }

    /** Shows the named skeleton; the one already shown is kept as it is. */
    public void loadSpine(String name) {
        // Asking again for the shown name returns here, so its pose, animation and skin are not
        // reset.
        if (name.equals(skeletonName)) return;
        SkeletonData data = skeletons.get(name);
        if (data == null) {
            TextureAtlas atlas = new TextureAtlas(Gdx.files.internal("spine/" + name + ".atlas"));
            data = new SkeletonJson(atlas).readSkeletonData(Gdx.files.internal("spine/" + name + ".json"));
            skeletons.put(name, data);
        }
        skeletonName = name;
        // A new Skeleton and state on each load, so the animation and skin set before are dropped.
        renderData = new Skeleton(data);
        state = new AnimationState(new AnimationStateData(data));
        // The stored time scale and listeners were set on the old state, so they must be applied
        // to the new one.
        state.setTimeScale(timeScale);
        for (AnimationState.AnimationStateListener l : listeners) state.addListener(l);
    }

    public void setSpine(String name) {
        loadSpine(name);
    }

    public void setSkeleton(String name) {
        loadSpine(name);
    }

    public void setSkeletonName(String name) {
        loadSpine(name);
    }

    /** The animation playing on track 0, or null. */
    public String getCurrentAnimation() {
        // Null before any skeleton is loaded or when nothing plays on track 0.
        AnimationState.TrackEntry entry = state == null ? null : state.getCurrent(0);
        return entry == null ? null : entry.getAnimation().getName();
    }

    public String getAnimation() {
        return getCurrentAnimation();
    }

    public String getCurrentAnim() {
        return getCurrentAnimation();
    }

    /** Plays the animation on track 0, looping. */
    public void setAnimation(String name) {
        // Needs a loaded skeleton; on a node made with the empty constructor, state stays null
        // until loadSpine runs.
        state.setAnimation(0, name, true);
    }

    public void playAnimation(String name) {
        setAnimation(name);
    }

    public void setSkin(String name) {
        renderData.setSkin(name);
    }

    public String getSkin() {
        return renderData == null || renderData.getSkin() == null ? null : renderData.getSkin().getName();
    }

    public void setTimeScale(float timeScale) {
        this.timeScale = timeScale;
        if (state != null) state.setTimeScale(timeScale);
    }

    public float getTimeScale() {
        return timeScale;
    }

    /** Rotations about x and y; (0, 180) mirrors the figure left to right. */
    public void setFacing(float x, float y) {
        setRotation(x, y);
    }

    public void setOffset(float x, float y) {
        setRotation(x, y);
    }

    public void setAngle(float degrees) {
        setRotation(degrees);
    }

    public void addListener(AnimationState.AnimationStateListener listener) {
        listeners.add(listener);
        if (state != null) state.addListener(listener);
    }

    public void removeListener(AnimationState.AnimationStateListener listener) {
        listeners.removeValue(listener, true);
        if (state != null) state.removeListener(listener);
    }

    /** The one listener set here replaces the one set before. */
    public void setAnimationListener(AnimationState.AnimationStateListener listener) {
        // Removing the earlier one first means at most one listener is held through this method.
        if (animationListener != null) removeListener(animationListener);
        animationListener = listener;
        addListener(listener);
    }

    @Override
    public void update(float dt) {
        if (state == null) return;
        state.update(dt);
        state.apply(renderData);
    }

    @Override
    public void draw(Batch batch) {
        if (renderData == null) return;
        // The renderer belongs to one batch, so a switch of batch builds and inits a new one.
        if (rendererOwner != batch) {
            rendererOwner = batch;
            spineRenderer = new SpineRenderer();
            spineRenderer.init(batch);
        }
        Color.abgr8888ToColor(renderData.getColor(), packedColor);
        // Bones are posed in skeleton space first; the node's own transform is then set on the
        // batch.
        renderData.updateWorldTransform();
        // The 2D layout matrix (a, b, c, d, tx, ty) goes into an Affine2 and then a Matrix4, so
        // the root bone lands at the node's origin with the node's rotation and scale.
        affine.m00 = layout.matrix.a;
        affine.m10 = layout.matrix.b;
        affine.m01 = layout.matrix.c;
        affine.m11 = layout.matrix.d;
        affine.m02 = layout.matrix.tx;
        affine.m12 = layout.matrix.ty;
        spineRenderer.setProjection(App.camera.combined);
        spineRenderer.batch.setTransformMatrix(transform.set(affine));
        spineRenderer.render(this);
    }

    @Override
    public void dispose() {
        // Listeners are cleared from both the state and the list, so none outlive the node.
        if (state != null) state.clearListeners();
        listeners.clear();
        super.dispose();
    }
}
