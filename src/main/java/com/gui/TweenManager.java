package com.gui;

import com.badlogic.gdx.utils.SnapshotArray;

import unnamed.ViewNode;

/**
 * Runs actions each update until they finish; actions whose target was disposed are dropped.
 */
public class TweenManager {
    private final SnapshotArray<ViewNode> actions = new SnapshotArray<>(true, 16, ViewNode.class);

    public void add(ViewNode action) {
        actions.add(action);
    }

    public void remove(ViewNode action) {
        actions.removeValue(action, true);
    }

    public void removeTarget(Node target) {
        for (int i = actions.size - 1; i >= 0; i--) {
            if (actions.get(i).listener == target) actions.removeIndex(i);
        }
    }

    public void update(float dt) {
        ViewNode[] items = actions.begin();
        for (int i = 0, n = actions.size; i < n; i++) {
            ViewNode a = items[i];
            if (a.listener != null && a.listener.isDisposed()) {
                actions.removeValue(a, true);
                continue;
            }
            a.update(dt);
            if (a.isFinished()) actions.removeValue(a, true);
        }
        actions.end();
    }
}
