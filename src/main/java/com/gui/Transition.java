/*
 * Plays a timed set of per-node animation items as an action attached to an owner node, with an
 * optional start delay and repeat count. applyData builds one ItemState per clip, binds each to
 * the owner or a child, and registers this transition as a listener so removed nodes are dropped
 * from their items. onUpdate advances the shared elapsed time and updates items in phase 1. When
 * all items are done, it either restarts through self for another loop or stops and reports
 * onComplete to the manager.
 */
package com.gui;

import unnamed.ActionBase;
import unnamed.NodeAction;

public class Transition extends ActionBase implements Node.Listener
{
    String name;
    boolean autoPlay;
    int repeatCount;
    Node owner;
    float totalTime;
    float delay;
    ItemState[] items;
    boolean allDone;
    TransitionManager manager;

    Transition() {
        this.allDone = false;
        this.running = 0;
    }

    public Transition(final TransitionManager mgr, final Node owner, final String transName) {
        this.allDone = false;
        this.name = transName;
        this.owner = owner;
        this.manager = mgr;
    }

    @Override
    public void onNodeRemoved(final Node node) {
        // Only the matching items are cleared. The rest keep playing, and unbindAll later skips
        // the cleared items because their target is null.
        for (int i = this.items.length - 1; i >= 0; --i) {
            final ItemState item = this.items[i];
            if (item.target == node) {
                item.target = null;
                item.bindings = null;
            }
        }
    }

    public void unbindAll() {
        if (this.items != null) {
            for (int i = 0; i < this.items.length; ++i) {
                final ItemState item = this.items[i];
                if (item.target != null) {
                    item.target.removeListener(this);
                    item.target = null;
                    item.bindings = null;
                }
            }
            // With items null, onUpdate returns at once, so applyData is needed again before the
            // transition can play.
            this.items = null;
        }
    }

    void applyData(final TransitionDef data) {
        this.autoPlay = data.autoPlay;
        this.delay = data.delay;
        this.repeatCount = data.repeatCount;
        this.totalTime = data.totalTime;
        this.items = new ItemState[data.clips.length];
        this.running = 0;
        for (int i = 0; i < data.clips.length; ++i) {
            final ClipData clip = data.clips[i];
            final ItemState item = new ItemState();
            item.load(clip);
            // -1 targets the owner itself, otherwise one of its child nodes.
            if (clip.frameCount == -1) {
                item.target = this.owner;
            }
            else {
                // Any value other than -1 is used directly as an index into owner.nodes.items.
                item.target = this.owner.nodes.items[clip.frameCount];
            }
            this.items[i] = item;
        }
        for (final int id : data.listenerIds) {
            // An id of -1 is skipped. The node for each other id gets this transition as a
            // listener, so onNodeRemoved can clear the items bound to it.
            if (id != -1) {
                this.owner.nodes.get(id).addListener(this);
            }
        }
    }

    @Override
    public void onUpdate(final float delta) {
        // Nothing runs unless a target is attached, the action is running and items are loaded.
        if (this.target == null || this.running <= 0 || this.items == null) {
            return;
        }
        // The manager's speed scales time, so speed 2 plays the items twice as fast and also
        // shortens the delay.
        float dt = delta * this.manager.speed;
        // While delay remains, the frame only counts it down. The items are reset when it runs
        // out, play begins on the next frame, and any time past zero is dropped.
        if (this.remainingDelay > 0.0f) {
            this.remainingDelay -= dt;
            if (this.remainingDelay <= 0.0f) {
                this.remainingDelay = 0.0f;
                this.resetAll();
            }
            return;
        }
        while (this.running == 1 && dt > 0.0f) {
            this.elapsed += dt;
            // For example, totalTime 1, elapsed 0.9 and dt 0.3 set elapsed to 1 and leave dt at
            // 0.2 for another pass of this loop.
            if (this.elapsed >= this.totalTime) {
                dt = this.elapsed - this.totalTime;
                this.elapsed = this.totalTime;
            }
            else {
                dt = 0.0f;
            }
            // allDone starts true and is cleared by any bound item in phase 1 that has not reached
            // phase -1 after its update. Items in other phases do not hold it back.
            this.allDone = true;
            for (int i = 0; i < this.items.length; ++i) {
                final ItemState item = this.items[i];
                if (item.target != null && item.phase == 1) {
                    item.update(this, this.elapsed);
                    if (item.phase != -1) {
                        this.allDone = false;
                    }
                }
            }
            if (!this.allDone) {
                // the overshoot is kept for the next loop only
                break;
            }
            ++this.currentLoop;
            // loopLimit -1 repeats without end. Otherwise play stops once currentLoop reaches
            // loopLimit, so a limit of 3 stops after three passes.
            if (this.loopLimit == -1 || this.currentLoop < this.loopLimit) {
                this.running = 1;
                // self sets elapsed to 0 and resets the items, so the while loop continues with
                // the leftover dt on a fresh pass.
                this.self();
            }
            else {
                // currentLoop goes back to 0 so that a later play counts its loops from the start.
                this.currentLoop = 0;
                this.running = 0;
                this.manager.onComplete(this);
            }
        }
    }

    @Override
    public boolean isEnabled() {
        // Reports whether the last update pass finished every item.
        return this.allDone;
    }

    void resetAll() {
        for (int i = 0; i < this.items.length; ++i) {
            final ItemState item = this.items[i];
            if (item.target != null) {
                item.reset();
            }
        }
    }

    @Override
    public NodeAction self() {
        this.elapsed = 0.0f;
        this.running = 1;
        this.restart();
        return this;
    }

    @Override
    public void restart() {
        this.allDone = false;
        // Items are reset here only when no delay is pending. With a delay, onUpdate resets them
        // once it runs out.
        if (this.remainingDelay == 0.0f) {
            this.resetAll();
        }
    }

    public void playIfAutoPlay() {
        if (this.autoPlay) {
            this.play(this.delay, this.repeatCount);
        }
    }

    public void play(final float newDelay, final int repeatValue) {
        // The transition is attached to the owner before the owner starts it, with newDelay passed
        // to setScale and the loop count passed to setLoops.
        this.owner.attach(this);
        // A repeat value of 1 is passed on as 0.
        int loopValue = repeatValue == 1 ? 0 : repeatValue;
        this.owner.startAnimation(this.setScale(newDelay).setLoops(loopValue));
    }

    @Override
    public void reset() {
        super.reset();
        if (this.items == null) {
            return;
        }
        for (int i = 0; i < this.items.length; ++i) {
            // After the base reset, shake is called on each Shake item. Items of other types are
            // reset through resetAll.
            if (this.items[i].type == PropertyType.Shake) {
                this.items[i].shake();
            }
        }
    }

    void fireEvent(final ValueBinding sourceItem, final Node fireTarget) {
        // A node without an eventHandler ignores the event. A handler receives this transition and
        // the binding's eventData.
        if (fireTarget.eventHandler != null) {
            fireTarget.eventHandler.onEvent(this, sourceItem.eventData);
        }
    }

    public void applyAll() {
        for (int i = 0; i < this.items.length; ++i) {
            final ItemState item = this.items[i];
            if (item.target != null) {
                // Only the first binding of each item is applied, and items cleared by
                // onNodeRemoved are skipped because their target is null.
                item.bindings[0].apply(item.target);
            }
        }
    }
}
