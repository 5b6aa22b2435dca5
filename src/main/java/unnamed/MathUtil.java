package unnamed;

import com.gui.Node;
import com.gui.ProgressBar;

/**
 * Factories for the actions a node runs (see Node.addAction), and a few float helpers. An action
 * starts on its first update, reading its start values from the target (listener) then.
 */
public class MathUtil {

    // ---------------------------------------------------------------- float helpers

    public static float max(float a, float b) {
        return Math.max(a, b);
    }

    /** The value, but never below min. */
    public static float clamp(float min, float value) {
        return Math.max(min, value);
    }

    public static float lerp(float t, float from, float to) {
        return from + (to - from) * t;
    }

    /** A ratio limited to 0..1. */
    public static float ratio(float dt, float ratio) {
        return Math.min(1.0f, Math.max(0.0f, ratio));
    }

    /** How far pos is along total, 0..1. */
    public static float calcProgress(float dt, float pos, float total) {
        return total > 0 ? ratio(dt, pos / total) : 0.0f;
    }

    // ---------------------------------------------------------------- timing

    public static ViewNode delay(float duration) {
        return new Action(duration);
    }

    public static ViewNode delay(float duration, Runnable then) {
        return new Action(duration) {
            @Override
            protected void finish() {
                then.run();
            }
        };
    }

    public static ViewNode runAfter(float duration, Runnable then) {
        return delay(duration, then);
    }

    /** Runs the actions one after another; setState(n) repeats the whole n times, -1 forever. */
    public static ViewNode sequence(ViewNode... actions) {
        return new Sequence(actions);
    }

    public static ViewNode sequenceOf(ViewNode... actions) {
        return sequence(actions);
    }

    public static ViewNode callback(ActionListener call) {
        return new Action(0) {
            @Override
            protected void finish() {
                call.onActionCall(this);
            }
        };
    }

    public static ViewNode callFunc(ActionListener listener) {
        return callback(listener);
    }

    public static ViewNode callFunc(Runnable runnable) {
        return delay(0, runnable);
    }

    public static ViewNode run(Runnable runnable) {
        return delay(0, runnable);
    }

    public static ViewNode removeFromParent() {
        return new Action(0) {
            @Override
            protected void finish() {
                listener.removeFromParent();
            }
        };
    }

    public static ViewNode removeSelf() {
        return removeFromParent();
    }

    // ---------------------------------------------------------------- look

    public static ViewNode alphaTo(float duration, float target) {
        return new Action(duration) {
            float from;

            @Override
            protected void begin() {
                from = listener.alpha;
            }

            @Override
            protected void apply(float p) {
                listener.setAlpha(lerp(p, from, target));
            }
        };
    }

    public static ViewNode fadeTo(float duration, float alpha) {
        return alphaTo(duration, alpha);
    }

    public static ViewNode scaleTo(float scale) {
        return scaleTo(0, scale);
    }

    public static ViewNode scaleTo(float duration, float scale) {
        return scaleTo(duration, scale, null);
    }

    public static ViewNode scaleTo(float duration, float scale, Style ease) {
        return new Action(duration) {
            float fromX, fromY;

            @Override
            protected void begin() {
                fromX = listener.layout.scaleX;
                fromY = listener.layout.scaleY;
            }

            @Override
            protected void apply(float p) {
                listener.setScale(lerp(p, fromX, scale), lerp(p, fromY, scale));
            }
        }.setStyle(ease);
    }

    /** Moves a ProgressBar's value to the given one. */
    public static ViewNode tween(float duration, float value, Style ease) {
        return new Action(duration) {
            float from;

            @Override
            protected void begin() {
                from = ((ProgressBar) listener).getValue();
            }

            @Override
            protected void apply(float p) {
                ((ProgressBar) listener).setValue(lerp(p, from, value));
            }
        }.setStyle(ease);
    }

    public static ViewNode lerp(float duration, float value) {
        return tween(duration, value, null);
    }

    // ---------------------------------------------------------------- movement

    public static ViewNode moveTo(float duration, float x, float y, Style ease) {
        return new Move(duration, x, y, 0, 0).setStyle(ease);
    }

    public static ViewNode buildSegment(float duration, float x, float y) {
        return moveTo(duration, x, y, null);
    }

    /** Moves by (dx, dy) from where the target is when the action starts. */
    public static ViewNode moveBy(float duration, float dx, float dy) {
        return new Move(duration, dx, dy, 0, 0) {
            @Override
            protected void apply(float p) {
                listener.setPosition(fromX + dx * p, fromY + dy * p);
            }
        };
    }

    public static ViewNode tweenY(float duration, float y) {
        return new Action(duration) {
            float from;

            @Override
            protected void begin() {
                from = listener.getY();
            }

            @Override
            protected void apply(float p) {
                listener.setY(lerp(p, from, y));
            }
        };
    }

    /** Moves to (x, y) in `jumps` arcs, each reaching `height` above the straight line. */
    public static ViewNode jumpTo(float duration, float x, float y, float height, int jumps) {
        return new Move(duration, x, y, height, jumps);
    }

    /**
     * Flies from (x0, y0) to (x1, y1) on a cubic Bezier whose control points lie a and c along the
     * way and b and e of its length off to one side (side 1 or -1).
     */
    public static ViewNode flyArc(float duration, float x0, float y0, float x1, float y1, float a, float b, float c,
                                  float e, int side) {
        float dx = x1 - x0, dy = y1 - y0;
        float nx = -dy * side, ny = dx * side;
        float cx1 = x0 + dx * a + nx * b, cy1 = y0 + dy * a + ny * b;
        float cx2 = x0 + dx * c + nx * e, cy2 = y0 + dy * c + ny * e;
        return new Action(duration) {
            @Override
            protected void apply(float t) {
                float u = 1 - t;
                float w0 = u * u * u, w1 = 3 * u * u * t, w2 = 3 * u * t * t, w3 = t * t * t;
                listener.setPosition(w0 * x0 + w1 * cx1 + w2 * cx2 + w3 * x1, w0 * y0 + w1 * cy1 + w2 * cy2 + w3 * y1);
            }
        };
    }

    // ---------------------------------------------------------------- action types

    /**
     * A timed action: elapsed time is kept in alpha and zIndex is 1 while it runs. begin() runs on
     * the first update, apply(p) every update with the eased progress, finish() once at the end.
     */
    public static class Action extends ViewNode {
        protected final float duration;
        protected Style ease;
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
            if (zIndex == 0) return;
            if (!started) {
                started = true;
                begin();
            }
            alpha += dt;
            float t = duration <= 0 ? 1.0f : Math.min(1.0f, alpha / duration);
            apply(ease != null ? ease.apply(t) : t);
            if (t >= 1.0f) {
                zIndex = 0;
                finish();
            }
        }

        @Override
        public boolean isFinished() {
            return zIndex == 0;
        }

        @Override
        public ViewNode setStyle(Style style) {
            this.ease = style;
            return this;
        }

        /** Makes the action run again from its start. */
        public void restart() {
            alpha = 0;
            started = false;
            zIndex = 1;
        }
    }

    static class Move extends Action {
        final float x, y, height;
        final int jumps;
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
            fromX = listener.getX();
            fromY = listener.getY();
        }

        @Override
        protected void apply(float p) {
            float phase = jumps * p;
            phase -= (int) phase;
            listener.setPosition(lerp(p, fromX, x), lerp(p, fromY, y) + height * 4 * phase * (1 - phase));
        }
    }

    static class Sequence extends Action {
        final ViewNode[] actions;
        int index;
        int loops = 1;
        int loopCount;

        Sequence(ViewNode[] actions) {
            super(0);
            this.actions = actions;
        }

        @Override
        public ViewNode setState(int loops) {
            this.loops = loops;
            return this;
        }

        @Override
        public void update(float dt) {
            while (zIndex != 0) {
                if (index >= actions.length) {
                    ++loopCount;
                    if (loops >= 0 && loopCount >= loops) {
                        zIndex = 0;
                        return;
                    }
                    rewind();
                    // A new round starts on the next frame.
                    return;
                }
                ViewNode a = actions[index];
                a.listener = listener;
                a.update(dt);
                dt = 0;
                if (!a.isFinished()) return;
                ++index;
            }
        }

        @Override
        public void restart() {
            super.restart();
            loopCount = 0;
            rewind();
        }

        /** Back to the first action, with every action ready to run again. */
        private void rewind() {
            index = 0;
            for (ViewNode a : actions) {
                if (a instanceof Action) ((Action) a).restart();
            }
        }
    }
}
