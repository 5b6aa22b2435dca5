package com.norrivex.risk.army;

import com.badlogic.gdx.utils.Array;

/**
 * Game events for the screens. fire queues an event until update; fireImmediate delivers at once.
 * Listeners are kept per sender, and removeListeners(sender) removes all of a sender's listeners.
 * Delivery walks a copy, so a listener may subscribe or unsubscribe while it runs.
 */
public class EventDispatcher {
    private final Array<Listener> listeners = new Array<Listener>();
    private final Array<Object[]> queue = new Array<Object[]>();

    public void addListener(Object sender, GameManager.GameEvent event, Runnable callback) {
        listen(sender, event).callback = callback;
    }

    public void addRewardListener(Object sender, GameManager.GameEvent event, GameManager.RewardCallback callback) {
        listen(sender, event).reward = callback;
    }

    private Listener listen(Object sender, GameManager.GameEvent event) {
        Listener listener = new Listener();
        listener.sender = sender;
        listener.event = event;
        listeners.add(listener);
        return listener;
    }

    public void removeListeners(Object sender) {
        for (int i = listeners.size - 1; i >= 0; i--) {
            Listener listener = listeners.get(i);
            if (listener.sender == sender) {
                listener.removed = true;
                listeners.removeIndex(i);
            }
        }
    }

    public void fire(GameManager.GameEvent event, Object... args) {
        queue.add(new Object[]{event, args});
    }

    public void fireImmediate(GameManager.GameEvent event, Object arg) {
        deliver(event, new Object[]{arg});
    }

    public void update() {
        // Events fired while these are delivered wait for the next update.
        for (int n = queue.size; n > 0; n--) {
            Object[] item = queue.removeIndex(0);
            deliver((GameManager.GameEvent) item[0], (Object[]) item[1]);
        }
    }

    private void deliver(GameManager.GameEvent event, Object[] args) {
        Listener[] snapshot = listeners.toArray(Listener.class);
        for (Listener listener : snapshot) {
            if (listener.removed || listener.event != event) continue;
            if (listener.callback != null) {
                listener.callback.run();
            } else {
                listener.reward.run(args.length > 0 ? (VideoPlacement) args[0] : null);
            }
        }
    }

    private static class Listener {
        Object sender;
        GameManager.GameEvent event;
        Runnable callback;
        GameManager.RewardCallback reward;
        boolean removed;
    }
}
