/*
 * Each factory returns an Action, or a Sequence of them, whose begin captures the target's current
 * value. Values are therefore read when the action first updates, not when it is built. Each
 * update(dt) adds the frame time to elapsed, turns it into progress 0..1, eases it and hands it to
 * apply; zero-duration actions do their work and finish on their first update. Sequence drives its
 * children itself, giving them its target and restarting them between rounds.
 */
package unnamed;

import com.gui.Node;
import com.gui.ProgressBar;

/**
 * Factories for the actions a node runs (see Node.addAction), and a few float helpers. An action
 * starts on its first update, reading its start values from the target then.
 */
public class MathUtil {

    // ---------------------------------------------------------------- float helpers

    public static float max(float a, float b) {
        return Math.max(a, b);
    }

    /** The value, but never below min. */
    public static float clamp(float min, float value) {
        // Only a lower bound: clamp(0, -3) is 0 and clamp(0, 7) is 7.
        return Math.max(min, value);
    }

    public static float lerp(float t, float from, float to) {
        // A t of 0 gives from and a t of 1 gives to; an ease that goes past 1 carries the value
        // past to.
        return from + (to - from) * t;
    }

    /** A ratio limited to 0..1. */
    public static float ratio(float dt, float ratio) {
        // Only ratio decides the result: 1.5 gives 1 and -0.2 gives 0.
        return Math.min(1.0f, Math.max(0.0f, ratio));
    }

    /** How far pos is along total, 0..1. */
    public static float calcProgress(float dt, float pos, float total) {
        // A total of zero or less gives 0 instead of dividing; pos 3 of total 4 gives 0.75, and
        // pos 5 of 4 gives 1.
        return total > 0 ? ratio(dt, pos / total) : 0.0f;
    }

    // ---------------------------------------------------------------- timing

    public static NodeAction delay(float duration) {
        return new Action(duration);
    }

    public static NodeAction delay(float duration, Runnable then) {
        // then runs once, from finish, on the update where elapsed reaches duration.
        return new Action(duration) {
            @Override
            protected void finish() {
                then.run();
            }
        };
    }

    public static NodeAction runAfter(float duration, Runnable then) {
        return delay(duration, then);
    }

    /** Runs the actions one after another; setLoops(n) repeats the whole n times, -1 forever. */
    public static NodeAction sequence(NodeAction... actions) {
        return new Sequence(actions);
    }

    public static NodeAction sequenceOf(NodeAction... actions) {
        return sequence(actions);
    }

    public static NodeAction callback(ActionListener call) {
        // A zero duration makes t 1 on the first update, so the listener is called then, with this
        // action.
        return new Action(0) {
            @Override
            protected void finish() {
                call.onActionCall(this);
            }
        };
    }

    public static NodeAction callFunc(ActionListener listener) {
        return callback(listener);
    }

    public static NodeAction callFunc(Runnable runnable) {
        return delay(0, runnable);
    }

    public static NodeAction run(Runnable runnable) {
        return delay(0, runnable);
    }

    public static NodeAction removeFromParent() {
        // Detaches the target on its first update.
        return new Action(0) {
            @Override
            protected void finish() {
                target.removeFromParent();
            }
        };
    }

    public static NodeAction removeSelf() {
        return removeFromParent();
    }

    // ---------------------------------------------------------------- look

    public static NodeAction alphaTo(float duration, float alpha) {
        return new Action(duration) {
            float from;

            @Override
            protected void begin() {
                // Read at begin, so the fade starts from the alpha the node has when the action
                // starts, even if it changed after the action was built.
                from = target.alpha;
            }

            @Override
            protected void apply(float p) {
                target.setAlpha(lerp(p, from, alpha));
            }
        };
    }

    public static NodeAction fadeTo(float duration, float alpha) {
        return alphaTo(duration, alpha);
    }

    public static NodeAction scaleTo(float scale) {
        // With no duration the scale is set on the first update.
        return scaleTo(0, scale);
    }

    public static NodeAction scaleTo(float duration, float scale) {
        return scaleTo(duration, scale, null);
    }

    public static NodeAction scaleTo(float duration, float scale, Ease ease) {
        // Both axes end at the same scale even if they started different; a null ease means linear
        // progress.
        return new Action(duration) {
            float fromX, fromY;

            @Override
            protected void begin() {
                fromX = target.layout.scaleX;
                fromY = target.layout.scaleY;
            }

            @Override
            protected void apply(float p) {
                target.setScale(lerp(p, fromX, scale), lerp(p, fromY, scale));
            }
        }.setEase(ease);
    }

    /** Moves a ProgressBar's value to the given one. */
    public static NodeAction tween(float duration, float value, Ease ease) {
        return new Action(duration) {
            float from;

            @Override
            protected void begin() {
                // The target has to be a ProgressBar; the casts in begin and apply fail otherwise.
                from = ((ProgressBar) target).getValue();
            }

            @Override
            protected void apply(float p) {
                ((ProgressBar) target).setValue(lerp(p, from, value));
            }
        }.setEase(ease);
    }

    public static NodeAction tween(float duration, float value) {
        return tween(duration, value, null);
    }

    // ---------------------------------------------------------------- movement

    public static NodeAction moveTo(float duration, float x, float y, Ease ease) {
        // Height 0 and zero jumps make Move's arc term 0, so the path is a straight line.
        return new Move(duration, x, y, 0, 0).setEase(ease);
    }

    public static NodeAction moveTo(float duration, float x, float y) {
        return moveTo(duration, x, y, null);
    }

    /** Moves by (dx, dy) from where the target is when the action starts. */
    public static NodeAction moveBy(float duration, float dx, float dy) {
        // Here x and y hold the offsets; apply is replaced so the end point is the start plus (dx,
        // dy), not an absolute position. No ease is set, so progress is linear.
        return new Move(duration, dx, dy, 0, 0) {
            @Override
            protected void apply(float p) {
                target.setPosition(fromX + dx * p, fromY + dy * p);
            }
        };
    }

    public static NodeAction tweenY(float duration, float y) {
        return new Action(duration) {
            float from;

            @Override
            protected void begin() {
                // Only y moves; x is left as it is.
                from = target.getY();
            }

            @Override
            protected void apply(float p) {
                target.setY(lerp(p, from, y));
            }
        };
    }

    /** Moves to (x, y) in `jumps` arcs, each reaching `height` above the straight line. */
    public static NodeAction jumpTo(float duration, float x, float y, float height, int jumps) {
        return new Move(duration, x, y, height, jumps);
    }

    /**
     * Flies from (x0, y0) to (x1, y1) on a cubic Bezier whose control points lie a and c along the
     * way and b and e of its length off to one side (side 1 or -1).
     */
    public static NodeAction flyArc(float duration, float x0, float y0, float x1, float y1, float a, float b, float c,
                                  float e, int side) {
        float dx = x1 - x0, dy = y1 - y0;
        // (nx, ny) is the chord turned a quarter turn, to one side or the other by side, and as
        // long as the chord, so b and e are fractions of the chord length. From (0,0) to (100,0)
        // with side 1, n is (0,100), and a 0.25 with b 0.5 gives the first control point (25, 50).
        float nx = -dy * side, ny = dx * side;
        float cx1 = x0 + dx * a + nx * b, cy1 = y0 + dy * a + ny * b;
        float cx2 = x0 + dx * c + nx * e, cy2 = y0 + dy * c + ny * e;
        return new Action(duration) {
            @Override
            protected void apply(float t) {
                float u = 1 - t;
                // Cubic Bernstein weights sum to 1: t 0 puts the node at (x0, y0) and t 1 at (x1,
                // y1), wherever the target was before.
                float w0 = u * u * u, w1 = 3 * u * u * t, w2 = 3 * u * t * t, w3 = t * t * t;
                target.setPosition(w0 * x0 + w1 * cx1 + w2 * cx2 + w3 * x1, w0 * y0 + w1 * cy1 + w2 * cy2 + w3 * y1);
            }
        };
    }

    // ---------------------------------------------------------------- action types

    /**
     * A timed action: running is 1 until it ends. begin() runs on the first update, apply(p)
     * every update with the eased progress, finish() once at the end.
     */
    public static class Action extends NodeAction {
        protected final float duration;
        protected Ease ease;
        /**
         * Set on the first update so begin runs once per run; restart clears it.
         */
        private boolean started;

        public Action(float duration) {
            this.duration = duration;
        }

        protected void begin() {
        }

        protected void apply(float p) {
        }

        protected void finish() {
        }

        @Override
        public void update(float dt) {
            // Stopped actions ignore updates, so a finished one is not applied again until
            // restart.
            if (running == 0) return;
            if (!started) {
                started = true;
                begin();
            }
            elapsed += dt;
            // A duration of 2 with dt 0.5 gives t 0.25 after the first update; a zero or negative
            // duration goes straight to 1.
            float t = duration <= 0 ? 1.0f : Math.min(1.0f, elapsed / duration);
            // The ease shapes only the value given to apply; the end test below uses the raw t, so
            // an ease never lengthens or shortens the run.
            apply(ease != null ? ease.apply(t) : t);
            if (t >= 1.0f) {
                // running is cleared before finish, so isFinished is already true while finish
                // runs.
                running = 0;
                finish();
            }
        }

        @Override
        public boolean isFinished() {
            return running == 0;
        }

        @Override
        public NodeAction setEase(Ease ease) {
            this.ease = ease;
            return this;
        }

        /** Makes the action run again from its start. */
        public void restart() {
            elapsed = 0;
            started = false;
            running = 1;
        }
    }

    static class Move extends Action {
        final float x, y, height;
        final int jumps;
        /**
         * Start point, taken in begin from the target's position.
         */
        float fromX, fromY;

        Move(float duration, float x, float y, float height, int jumps) {
            super(duration);
            this.x = x;
            this.y = y;
            this.height = height;
            this.jumps = jumps;
        }

        @Override
        protected void begin() {
            fromX = target.getX();
            fromY = target.getY();
        }

        @Override
        protected void apply(float p) {
            // phase is the fractional part of jumps*p, and 4*phase*(1-phase) rises from 0 to 1 at
            // mid-jump and back to 0. With 2 jumps, p 0.25 gives phase 0.5 and a lift of height,
            // and p 0.5 gives phase 0 with the node back on the line.
            float phase = jumps * p;
            phase -= (int) phase;
            target.setPosition(lerp(p, fromX, x), lerp(p, fromY, y) + height * 4 * phase * (1 - phase));
        }
    }

    static class Sequence extends Action {
        final NodeAction[] actions;
        int index;
        /**
         * 1 runs one round and any negative value repeats forever; 0 also runs one round, since
         * the count is checked only after a round ends.
         */
        int loops = 1;
        int loopCount;

        Sequence(NodeAction[] actions) {
            // The duration is never used: update is replaced, and the sequence never calls begin,
            // apply or finish.
            super(0);
            this.actions = actions;
        }

        @Override
        public NodeAction setLoops(int loops) {
            this.loops = loops;
            return this;
        }

        @Override
        public void update(float dt) {
            while (running != 0) {
                if (index >= actions.length) {
                    ++loopCount;
                    // With loops 2 the end of the first round makes loopCount 1 and rewinds; the
                    // end of the second makes it 2 and stops.
                    if (loops >= 0 && loopCount >= loops) {
                        running = 0;
                        return;
                    }
                    rewind();
                    // A new round starts on the next frame.
                    return;
                }
                NodeAction a = actions[index];
                // Each child gets the sequence's target before every update, so children need no
                // target of their own.
                a.target = target;
                a.update(dt);
                // Only the first child run in a frame gets the frame time and later ones get 0.
                // Instant actions after a finished one complete in the same frame, while a timed
                // one starts but makes no progress until the next frame.
                dt = 0;
                if (!a.isFinished()) return;
                ++index;
            }
        }

        @Override
        public void restart() {
            // loopCount and index are reset too, so a restarted sequence runs all its rounds
            // again.
            super.restart();
            loopCount = 0;
            rewind();
        }

        /** Back to the first action, with every action ready to run again. */
        private void rewind() {
            index = 0;
            for (NodeAction a : actions) {
                // Only Action children can be rewound; any other NodeAction keeps its state.
                if (a instanceof Action) ((Action) a).restart();
            }
        }
    }
}
