/*
 * Counts a duration down by the deltas given to update and, on reaching zero, calls the listener
 * and/or the runnable.
 */
package unnamed;

public class CountdownTimer extends TimedAction {
    ActionListener listener;
    Runnable onFinish;

    public CountdownTimer(float duration, ActionListener listener) {
        this.duration = duration;
        remaining = duration;
        this.listener = listener;
    }

    public CountdownTimer(float duration, Runnable onFinish) {
        this.duration = duration;
        remaining = duration;
        this.onFinish = onFinish;
    }

    @Override
    public void update(float delta) {
        remaining -= delta;
        // Example: with a duration of 1.0 and two deltas of 0.6, remaining becomes -0.2 on the
        // second call and is clamped to 0 before the callbacks run.
        if (remaining <= 0.0f) {
            remaining = 0.0f;
            if (listener != null) {
                listener.onActionCall(this);
            }
            if (onFinish != null) {
                onFinish.run();
            }
            if (repeat) {
                self();
                repeatCount++;
            }
        }
    }

    @Override
    public boolean isFinished() {
        return remaining <= 0.0f;
    }

    @Override
    public void reset() {
        // The callbacks are cleared before the base reset, so a reused timer keeps neither of the
        // old ones.
        listener = null;
        onFinish = null;
        super.reset();
    }
}
