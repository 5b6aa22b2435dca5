/*
 * Keeps a tree of nodes, each with a transform, colour, alpha and named children, and runs
 * lifecycle hooks as subtrees join or leave the stage. addChild, detach, enterStage and exitStage
 * keep parent, childMap and stage consistent. Each frame, tick runs the update hooks down the tree
 * and drawTree rebuilds world matrices, combines alpha and grey, and draws parents before their
 * children. Geometry setters bump the layout's dirty version so the next matrix update rebuilds
 * the local matrix, and hit testing inverts the world matrix. Actions run on the nearest
 * DialogManager's TweenManager when there is one, otherwise on the app's.
 */
package com.gui;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.SnapshotArray;

import java.util.Comparator;

import unnamed.NodeAction;

/**
 * The scene-graph node: a tree of named children with a transform, colour and alpha, actions,
 * touch listeners and lifecycle hooks. Layouts load into a node through its path setters.
 */
public class Node {
    /**
     * Orders siblings by ascending zIndex. Children are sorted after every addChild and every
     * setZIndex, so drawTree draws lower zIndex values first.
     */
    public static final Comparator<Node> depthComparator = (a, b) -> Integer.compare(a.zIndex, b.zIndex);

    // The one app object, under every name the callers use.
    public App app = App.instance;
    public App game = app;
    public App context = app;
    public App gameContext = app;
    public App sceneContext = app;
    public App sharedContext = app;
    public App owner = app;
    public App viewport = app;

    public Node parent;
    /** The root node while this node is on stage, else null. */
    public Node stage;
    public String name;
    /**
     * A SnapshotArray, so loops that use begin and end can run hooks or dispose children that
     * remove nodes from this array while it is being walked.
     */
    public final SnapshotArray<Node> children = new SnapshotArray<>(true, 4, Node.class);
    /**
     * One node per name: adding a second child with the same name overwrites the entry, and
     * unmapChild removes an entry only when it still points at the child being removed.
     */
    public ObjectMap<String, Node> childMap = new ObjectMap<>();
    public boolean visible = true;
    public boolean interactive = true;
    /**
     * The action that setTweenEnabled cancels; addAction does not set it.
     */
    public NodeAction tween;
    /** 0xRRGGBB; alpha is kept apart. */
    public int color = 0xFFFFFF;
    public float alpha = 1.0f;
    public int zIndex;
    public final NodeLayout layout = new NodeLayout();
    public final NodeLayout size = layout;
    /** The natural (source) size, e.g. the texture size. */
    public float width;
    public float height;
    /**
     * -1 marks the layout as stale; invalidate, setSize and refreshLayout all reset it.
     */
    public int layoutVersion = -1;
    /**
     * Set again whenever drawTree computes a different packed colour.
     */
    public boolean vertexDirty = true;
    public int packedColor;
    public int drawMode;
    public int defaultDrawMode;
    public boolean useGlobalDrawMode;
    /** Controller pages; put() shows the children whose layout "when" matches. */
    public final StateMap data = new StateMap(this);
    /**
     * These are all the same object as data.
     */
    public final StateMap userData = data;
    public final StateMap pageParams = data;
    public final StateMap controller = data;
    public final StateMap stateController = data;
    public final StateMap gradeView = data;
    public final StateMap animator = data;
    public final StateMap tabBar = data;

    /** Layout "when": controller name to the pages this node shows on. */
    ObjectMap<String, Array<String>> when;
    Array<TouchListener> touchListeners;
    boolean grayed;
    boolean pressEffect;
    /**
     * Makes the creation hooks in enterStage run only the first time the node joins a stage.
     */
    private boolean created;
    private boolean disposed;
    /**
     * Only stored and returned here.
     */
    private int page;
    private SizeChangeListener sizeChangeListener;

    // ---------------------------------------------------------------- layout loading

    /** Loads the layout ui/&lt;path&gt;.json into this node and runs the JSON hooks at once. */
    public void setLayoutPath(String path) {
        // The layout is filled before any hook runs, so the hooks can already find the loaded
        // children; onCreate(JsonValue) is a separate hook from the no-argument onCreate run on
        // stage entry.
        JsonValue json = LayoutLoader.load(this, path);
        onCreate(json);
        bindNodes(json);
        bindViews(json);
        onLayoutLoaded(json);
        parseLayout(json);
    }

    public void loadScene(String path) {
        setLayoutPath(path);
    }

    public void loadLayout(String path) {
        setLayoutPath(path);
    }

    public void loadResource(String path) {
        setLayoutPath(path);
    }

    public void setResource(String path) {
        setLayoutPath(path);
    }

    public void loadUi(String path) {
        setLayoutPath(path);
    }

    public void setPath(String path) {
        setLayoutPath(path);
    }

    protected void onCreate(JsonValue json) {
    }

    protected void bindNodes(JsonValue json) {
    }

    protected void bindViews(JsonValue json) {
    }

    protected void onLayoutLoaded(JsonValue json) {
    }

    protected void parseLayout(JsonValue json) {
    }

    /** Applies the per-node properties a layout gives. */
    void applyState(WidgetState state) {
        state.applyTo(this);
    }

    void loadData(RegionData region) {
    }

    // ---------------------------------------------------------------- tree

    public Node findChild(String... path) {
        // A null or empty path gives null.
        if (path == null || path.length == 0) return null;
        Node node = this;
        for (String step : path) {
            Node next = node.childMap == null ? null : node.childMap.get(step);
            // Only a one-name path falls back to a deep search. A longer path such as ("a", "b")
            // needs a to be a named direct child and b a named direct child of a.
            if (next == null && path.length == 1) next = node.findDescendant(step);
            if (next == null) return null;
            node = next;
        }
        return node;
    }

    private Node findDescendant(String name) {
        // Direct children are checked by name first; then each child's subtree is searched in
        // child order, and the first match wins.
        for (int i = 0; i < children.size; i++) {
            if (name.equals(children.get(i).name)) return children.get(i);
        }
        for (int i = 0; i < children.size; i++) {
            Node found = children.get(i).findChild(name);
            if (found != null) return found;
        }
        return null;
    }

    public Node getChild(String name) {
        return findChild(name);
    }

    public void addChild(Node child) {
        addChild(child, children.size);
    }

    public void addChild(Node child, int index) {
        // Reparenting first detaches the child, which runs its exit hooks if it was on stage.
        if (child.parent != null) child.detach();
        child.parent = this;
        // The index is clamped to the end, but the zIndex sort that follows can still move the
        // child.
        children.insert(Math.min(index, children.size), child);
        mapChild(child);
        children.sort(depthComparator);
        // Forces the child's world matrix to be rebuilt against its new parent.
        child.layout.parentVersion = -1;
        // Entry hooks run only when this node is already on stage; enterStage then passes the
        // stage on to the child's subtree.
        if (stage != null) child.enterStage(stage);
    }

    public void attachChild(Node child) {
        addChild(child);
    }

    public void setParent(Node parent) {
        // Calling it again with the current parent does nothing.
        if (parent != this.parent) parent.addChild(this);
    }

    public void attachTo(Node parent) {
        setParent(parent);
    }

    public void removeFromParent() {
        if (parent != null) detach();
    }

    public void remove() {
        removeFromParent();
    }

    private void detach() {
        Node p = parent;
        // Removes by identity, so an equal but different node is not removed.
        p.children.removeValue(this, true);
        p.unmapChild(this);
        parent = null;
        if (stage != null) exitStage();
    }

    /** Detaches, stops this node's actions and tears down the subtree. */
    public void dispose() {
        // The flag makes repeat calls do nothing, including calls that arrive again through the
        // child loop below.
        if (disposed) return;
        disposed = true;
        // Detaching first runs the exit hooks of the whole subtree, so the removal and destroy
        // hooks below run while the node is off stage.
        removeFromParent();
        reset();
        onRemove();
        onRemoved();
        onDestroy();
        Node[] items = children.begin();
        for (int i = 0, n = children.size; i < n; i++) {
            Node child = items[i];
            // Each child's dispose removes it from this array while the loop runs; the snapshot
            // from begin keeps the iteration intact.
            child.dispose();
        }
        children.end();
    }

    boolean isDisposed() {
        return disposed;
    }

    /** Builds a node from an image or layout name and adds it as a child. */
    public Node createView(String name) {
        Node node = app.nodeFactory.create(name);
        addChild(node);
        return node;
    }

    public void setName(String name) {
        // The old name is unmapped before the rename and the node is mapped again under the new
        // name, so the parent's childMap never keeps a stale key.
        if (parent != null) parent.unmapChild(this);
        this.name = name;
        if (parent != null) parent.mapChild(this);
    }

    /** Lists a named child in childMap. */
    private void mapChild(Node child) {
        if (child.name != null && childMap != null) childMap.put(child.name, child);
    }

    private void unmapChild(Node child) {
        if (child.name != null && childMap != null && childMap.get(child.name) == child) childMap.remove(child.name);
    }

    public String getName() {
        return name;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /** MonsterNode calls it; no state is kept. */
    public void setState(int state) {
    }

    public void refresh(UiState uiState) {
    }

    // ---------------------------------------------------------------- stage and lifecycle

    void enterStage(Node root) {
        // stage is set before any hook runs, so hooks and any addChild calls they make see the
        // node as on stage.
        stage = root;
        if (!created) {
            created = true;
            onCreate();
            onLoad();
            onLoaded();
            onInit();
        }
        // Unlike the creation hooks, onEnter and onStart run on every stage entry, and onShow only
        // when the node is visible.
        onEnter();
        onStart();
        if (visible) onShow();
        Node[] items = children.begin();
        for (int i = 0, n = children.size; i < n; i++) {
            Node child = items[i];
            // Skips children that a hook detached or that already entered the stage, such as a
            // child added during a hook, whose addChild already called enterStage.
            if (child.parent == this && child.stage == null) child.enterStage(root);
        }
        children.end();
    }

    void exitStage() {
        // Children leave before their parent, the reverse of enterStage.
        Node[] items = children.begin();
        for (int i = 0, n = children.size; i < n; i++) {
            Node child = items[i];
            if (child.stage != null) child.exitStage();
        }
        children.end();
        if (visible) onHide();
        onStop();
        onExit();
        // Cleared last, so the exit hooks still see the stage.
        stage = null;
    }

    protected void onCreate() {
    }

    protected void onLoad() {
    }

    protected void onLoaded() {
    }

    protected void onInit() {
    }

    protected void onEnter() {
    }

    protected void onExit() {
    }

    protected void onShow() {
    }

    protected void onHide() {
    }

    protected void onStart() {
    }

    protected void onStop() {
    }

    protected void onPause() {
    }

    protected void onRemove() {
    }

    protected void onRemoved() {
    }

    protected void onDestroy() {
    }

    /** Called by LoadingScreen and MainGameScreen after their layout loads; nothing to do here. */
    protected void setupUi() {
    }

    // ---------------------------------------------------------------- per frame

    public void update(float dt) {
    }

    public void onUpdate(float dt) {
    }

    public void act(float dt) {
    }

    public void invalidate() {
        layoutVersion = -1;
    }

    /** Calls update, onUpdate and act once on this node, then on each child still attached. */
    final void tick(float dt) {
        // Runs the three hooks in this order on this node before it visits any child.
        update(dt);
        onUpdate(dt);
        act(dt);
        Node[] items = children.begin();
        for (int i = 0, n = children.size; i < n; i++) {
            Node child = items[i];
            // Skips a child that was detached earlier in this same tick.
            if (child.parent == this) child.tick(dt);
        }
        children.end();
    }

    /** Updates the world matrix and colour, then draws this node and its visible children. */
    final void drawTree(Batch batch, MatrixTransform parentLayout, float parentAlpha, boolean grey) {
        // A hidden node skips its whole subtree, including the matrix update.
        if (!visible) return;
        layout.updateWorldMatrix(parentLayout);
        // Alpha multiplies down the tree: a parent at 0.5 and a child at 0.5 give 0.25.
        float worldAlpha = parentAlpha * alpha;
        // Grey is passed down, so greying a node also greys every descendant.
        grey |= grayed;
        int rgb = color;
        if (grey) {
            // The grey level is a weighted luminance scaled by 0.6 with integer division: white
            // gives 2550 / 10 = 255, then 255 * 6 / 10 = 153, so white turns 0x999999.
            int l = (((rgb >> 16) & 0xFF) * 3 + ((rgb >> 8) & 0xFF) * 6 + (rgb & 0xFF)) / 10 * 6 / 10;
            rgb = (l << 16) | (l << 8) | l;
        }
        // Packs alpha, blue, green and red from the high byte to the low byte. Alpha is truncated,
        // so 0.5 gives 127.
        int packed = ((int) (worldAlpha * 255) << 24) | ((rgb & 0xFF) << 16) | (rgb & 0xFF00) | ((rgb >> 16) & 0xFF);
        if (packed != packedColor) {
            packedColor = packed;
            vertexDirty = true;
        }
        // The draw mode and vertices are updated before this node draws, and children draw after
        // their parent.
        updateDrawMode();
        updateVertices();
        draw(batch);
        Node[] items = children.begin();
        for (int i = 0, n = children.size; i < n; i++) {
            Node child = items[i];
            // Each child is given this node's layout as its parent transform, along with the
            // combined alpha and grey flag.
            child.drawTree(batch, layout, worldAlpha, grey);
        }
        children.end();
    }

    protected void updateDrawMode() {
    }

    public void updateVertices() {
    }

    public void draw(Batch batch) {
    }

    // ---------------------------------------------------------------- geometry

    public void setPosition(float x, float y) {
        layout.x = x;
        layout.y = y;
        // Bumping dirtyVersion makes the next updateWorldMatrix rebuild the local matrix.
        ++layout.dirtyVersion;
    }

    public void setX(float x) {
        setPosition(x, layout.y);
    }

    public void setY(float y) {
        setPosition(layout.x, y);
    }

    public void setPositionX(int x) {
        setX(x);
    }

    public float getX() {
        return layout.x;
    }

    public float getY() {
        return layout.y;
    }

    /**
     * Sets only the layout box; the natural width and height fields are left alone.
     * handleSizeChanged runs before the listener.
     */
    public void setSize(float width, float height) {
        layout.width = width;
        layout.height = height;
        ++layout.dirtyVersion;
        layoutVersion = -1;
        handleSizeChanged();
        if (sizeChangeListener != null) sizeChangeListener.onSizeChanged(this);
    }

    public void setSize(Vector2 size) {
        setSize(size.x, size.y);
    }

    public void setWidth(float width) {
        setSize(width, layout.height);
    }

    public void setHeight(float height) {
        setSize(layout.width, height);
    }

    public float getWidth() {
        return layout.width;
    }

    public float getHeight() {
        return layout.height;
    }

    public Vector2 getSize() {
        // A new vector on every call, so changing it does not resize the node.
        return new Vector2(layout.width, layout.height);
    }

    public float getPreferredWidth() {
        return layout.width;
    }

    protected void handleSizeChanged() {
    }

    public void setSizeChangeListener(SizeChangeListener listener) {
        this.sizeChangeListener = listener;
    }

    public void refreshLayout() {
        layoutVersion = -1;
    }

    public void setScale(float scale) {
        setScale(scale, scale);
    }

    public void setScale(float scaleX, float scaleY) {
        layout.scaleX = scaleX;
        layout.scaleY = scaleY;
        ++layout.dirtyVersion;
    }

    public float getScaleX() {
        return layout.scaleX;
    }

    public void setRotation(float degrees) {
        layout.rotation = degrees;
        // Marks the sine and cosine for recalculation on the next matrix update.
        layout.anglesDirty = true;
        ++layout.dirtyVersion;
    }

    /** Rotations about the x and y axes as skews: 180 about y mirrors the node left to right. */
    public void setRotation(float x, float y) {
        layout.skewX = x;
        layout.skewY = y;
        layout.anglesDirty = true;
        ++layout.dirtyVersion;
    }

    /** The pivot as a fraction of the size; the position stays the left/bottom edge. */
    public void setOrigin(float px, float py) {
        setAnchor(px, py, false);
    }

    /** The pivot as a fraction of the size; with fixed, the position is the pivot point. */
    public void setAnchor(float px, float py, boolean fixed) {
        layout.pivotX = px;
        layout.pivotY = py;
        layout.hasPivot = fixed;
        ++layout.dirtyVersion;
    }

    public void setAnchorPoint(float px, float py, boolean fixed) {
        setAnchor(px, py, fixed);
    }

    public void setPivot(float px, float py, boolean fixed) {
        setAnchor(px, py, fixed);
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
        // Siblings are sorted again at once, so the new draw order holds from the next frame.
        if (parent != null) parent.children.sort(depthComparator);
    }

    public void setLayer(int layer) {
        setZIndex(layer);
    }

    /** Brings the world matrices from the root down to this node up to date. */
    void updateTransform() {
        // Walks to the root first so each parent's world matrix is current before this one is
        // combined with it. The root is combined with App.layout, and the cost grows with the
        // depth of the node.
        if (parent != null) parent.updateTransform();
        layout.updateWorldMatrix(parent != null ? parent.layout : App.layout);
    }

    /** True when the stage point lies inside this node's box. */
    public boolean hit(float x, float y) {
        Vector2 p = stageToLocal(x, y);
        // Tests against the layout box, not the natural size, with edges included: in a box 100
        // wide, local x values from 0 to 100 are hits.
        return p.x >= 0 && p.y >= 0 && p.x <= layout.width && p.y <= layout.height;
    }

    public Vector2 localToStage(float x, float y) {
        updateTransform();
        AffineMatrix m = layout.matrix;
        // Maps a local point to the stage: x' = a*x + c*y + tx and y' = b*x + d*y + ty.
        return new Vector2(m.a * x + m.c * y + m.tx, m.b * x + m.d * y + m.ty);
    }

    public Vector2 stageToLocal(float x, float y) {
        updateTransform();
        AffineMatrix m = layout.matrix;
        float det = m.a * m.d - m.b * m.c;
        // A matrix that cannot be inverted, such as a zero scale, gives NaN, so every comparison
        // in hit is false.
        if (det == 0) return new Vector2(Float.NaN, Float.NaN);
        float dx = x - m.tx, dy = y - m.ty;
        // Inverts the 2x2 part: with scale 2, no rotation and tx 10, a stage x of 30 maps to (30 -
        // 10) / 2 = 10.
        return new Vector2((m.d * dx - m.c * dy) / det, (m.a * dy - m.b * dx) / det);
    }

    /** The centre of another node in this node's coordinates. */
    public Vector2 toLocal(Node other) {
        // Uses the centre of the other node's layout box.
        Vector2 p = other.localToStage(other.getWidth() * 0.5f, other.getHeight() * 0.5f);
        return stageToLocal(p.x, p.y);
    }

    // ---------------------------------------------------------------- appearance

    public void setVisible(boolean visible) {
        // Setting the same value does nothing, and the show and hide hooks run only while the node
        // is on stage.
        if (this.visible == visible) return;
        this.visible = visible;
        if (stage != null) {
            if (visible) onShow();
            else onHide();
        }
    }

    public boolean isVisible() {
        return visible;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setColor(int rgb) {
        this.color = rgb;
    }

    /** A grey look only (every caller passes "cannot afford"): a greyed node still takes clicks. */
    public void setEnabled(boolean grayed) {
        this.grayed = grayed;
    }

    public void setTouchEnabled(boolean enabled) {
        this.interactive = enabled;
    }

    public void setTweenEnabled(boolean enabled) {
        if (!enabled && tween != null) {
            // The action may have been added to the app's manager or to a screen's manager, so it
            // is removed from both.
            app.tweenManager.remove(tween);
            TweenManager manager = tweenManager();
            if (manager != null) manager.remove(tween);
            tween = null;
        }
    }

    public void setPressEffect(boolean pressEffect) {
        this.pressEffect = pressEffect;
    }

    public void setTexture(String texture) {
    }

    public String getTextureName() {
        return null;
    }

    public void setSpriteName(String name) {
        setTexture(name);
    }

    public String getSpriteName() {
        return getTextureName();
    }

    public void setBlend(BlendMode blend) {
    }

    public boolean localize(Localization.Translations translations, boolean isDefault) {
        return false;
    }

    public EffectHandle playEffect(String effectFile, boolean looping, boolean flip) {
        return null;
    }

    public void attachEffect(Node effect) {
        addChild(effect);
    }

    // ---------------------------------------------------------------- actions

    /** Runs an action on this node through the nearest screen's TweenManager (else the app's). */
    public void addAction(NodeAction action) {
        action.target = this;
        TweenManager manager = tweenManager();
        (manager != null ? manager : app.tweenManager).add(action);
    }

    public void runAction(NodeAction action) {
        addAction(action);
    }

    /** Stops this node's actions. */
    public void reset() {
        // As with setTweenEnabled, both managers are cleared because addAction may have used
        // either one.
        app.tweenManager.removeTarget(this);
        TweenManager manager = tweenManager();
        if (manager != null) manager.removeTarget(this);
    }

    private TweenManager tweenManager() {
        for (Node n = this; n != null; n = n.parent) {
            // The search starts with this node itself, so a DialogManager uses its own manager.
            if (n instanceof DialogManager) return ((DialogManager) n).tweenManager;
        }
        return null;
    }

    // ---------------------------------------------------------------- input

    public void addListener(TouchListener listener) {
        if (touchListeners == null) touchListeners = new Array<>(true, 2, TouchListener.class);
        // Adding the same listener instance twice has no effect.
        if (!touchListeners.contains(listener, true)) touchListeners.add(listener);
    }

    /** True when this node takes touches itself. */
    boolean handlesTouch() {
        // Needs touch to be enabled and at least one listener registered.
        return interactive && touchListeners != null && touchListeners.size > 0;
    }
}
