package unnamed;

/**
 * Called by a callback action, with the action itself.
 */
public interface ActionListener {
    void onActionCall(NodeAction action);
}
