/*
 * Runnable that lowers the running thread to background priority and then calls onRun; run is
 * final, so subclasses cannot skip that step.
 */
package unnamed;

import android.os.Process;

public abstract class PriorityRunnable implements Runnable {
    public PriorityRunnable() {
    }

    @Override
    public final void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        this.onRun();
    }

    protected abstract void onRun();
}
