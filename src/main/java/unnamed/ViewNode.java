package unnamed;

/**
 * Base node whose setters do nothing and return this for chaining. Subclasses override only what
 * they support.
 */
public abstract class ViewNode {
    public com.gui.Node listener;
    protected float alpha;

    protected ViewNode parent;
    protected ViewNode child;

    public int zIndex;
    public long timestamp;
    public String label;

    public ViewNode() {
        // New nodes start fully transparent with zIndex 1 and no links.
        alpha = 0;
        listener = null;
        parent = null;
        child = null;
        zIndex = 1;
        timestamp = 0;
        label = null;
    }

    public void reset() {
        // Only the listener is cleared; parent, child and label are kept.
        listener = null;
    }

    public ViewNode self() {
        return this;
    }

    public boolean isFinished() {
        // By default a node counts as finished and never active.
        return true;
    }

    public boolean isActive() {
        return false;
    }

    public void update(float delta) {
    }

    public void onDetach() {
    }

    public ViewNode setPosition(float x, float y) {
        return this;
    }

    public ViewNode setAlpha(float a) {
        return this;
    }

    public ViewNode setScale(float s) {
        return this;
    }

    public ViewNode setState(int state) {
        return this;
    }

    public int getState() {
        return 0;
    }

    public ViewNode setStyle(Style style) {
        return this;
    }

    public ViewNode setListener(com.gui.Node node) {
        return this;
    }
}
