package unnamed;

/**
 * Base action on a target node, whose setters do nothing and return this for chaining. Subclasses
 * override only what they support.
 */
public abstract class NodeAction {
    public com.gui.Node target;
    protected float elapsed;

    protected NodeAction parent;
    protected NodeAction child;

    public int running;
    public long timestamp;
    public String label;

    public NodeAction() {
        // New actions start running, with no time elapsed and no links.
        elapsed = 0;
        target = null;
        parent = null;
        child = null;
        running = 1;
        timestamp = 0;
        label = null;
    }

    public void reset() {
        // Only the target is cleared; parent, child and label are kept.
        target = null;
    }

    public NodeAction self() {
        return this;
    }

    public boolean isFinished() {
        // By default an action counts as finished and never active.
        return true;
    }

    public boolean isActive() {
        return false;
    }

    public void update(float delta) {
    }

    public void onDetach() {
    }

    public NodeAction setPosition(float x, float y) {
        return this;
    }

    public NodeAction setAlpha(float a) {
        return this;
    }

    public NodeAction setScale(float s) {
        return this;
    }

    public NodeAction setLoops(int loops) {
        return this;
    }

    public int getState() {
        return 0;
    }

    public NodeAction setEase(Ease ease) {
        return this;
    }

    public NodeAction setListener(com.gui.Node node) {
        return this;
    }
}
