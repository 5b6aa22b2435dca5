/*
 * Keeps NodeActions in a SnapshotArray so that update can add or remove actions while it loops.
 * begin() hands out a snapshot of the items, the loop walks it up to the size at the start, and
 * end() releases it.
 */
package com.gui;

import com.badlogic.gdx.utils.SnapshotArray;

import unnamed.NodeAction;

/**
 * Runs actions each update until they finish; actions whose target was disposed are dropped.
 */
public class TweenManager {
    private final SnapshotArray<NodeAction> actions = new SnapshotArray<>(true, 16, NodeAction.class);

    public void add(NodeAction action) {
        actions.add(action);
    }

    public void remove(NodeAction action) {
        actions.removeValue(action, true);
    }

    public void removeTarget(Node target) {
        for (int i = actions.size - 1; i >= 0; i--) {
            if (actions.get(i).target == target) actions.removeIndex(i);
        }
    }

    public void update(float dt) {
        NodeAction[] items = actions.begin();
        // n is fixed at the start, so actions added by a callback during this update first run on
        // the next one.
        for (int i = 0, n = actions.size; i < n; i++) {
            NodeAction a = items[i];
            if (a.target != null && a.target.isDisposed()) {
                // Removal changes the live array, not the snapshot, so the loop's indices stay
                // valid.
                actions.removeValue(a, true);
                continue;
            }
            a.update(dt);
            if (a.isFinished()) actions.removeValue(a, true);
        }
        actions.end();
    }
}
