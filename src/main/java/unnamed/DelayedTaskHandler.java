/*
 * Runs Task objects after a delay on a dedicated background HandlerThread, keyed by an integer id
 * so that each id has at most one pending task. create starts the thread and binds the handler to
 * its looper.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

class DelayedTaskHandler extends Handler {
    private DelayedTaskHandler(Looper looper) {
        super(looper);
    }

    static DelayedTaskHandler create() {
        HandlerThread thread = new HandlerThread(HandlerThread.class.getSimpleName(), 1);
        thread.start();
        return new DelayedTaskHandler(thread.getLooper());
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message != null && message.obj instanceof Task) {
            ((Task) message.obj).run();
        }
    }

    void schedule(int taskId, Task task) {
        // The default delay is 10000 ms.
        schedule(taskId, 10000, task);
    }

    private void schedule(int taskId, long delay, Task task) {
        // Cancelling first means that rescheduling an id restarts its delay instead of queuing a
        // second run.
        cancel(taskId);
        Message message = obtainMessage(taskId);
        message.obj = task;
        sendMessageDelayed(message, delay);
    }

    void cancel(int taskId) {
        removeMessages(taskId);
    }

    interface Task {
        void run();
    }
}
