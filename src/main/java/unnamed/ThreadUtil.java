/*
 * Static helpers that post runnables to the main thread or to one lazily created background
 * HandlerThread. init is synchronized and returns early after its first run, and both post methods
 * call it on first use.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class ThreadUtil {

    private static Handler mainHandler;
    private static Handler workHandler;
    private static volatile boolean initialized;

    public static synchronized void init(){
        if(initialized) return;
        mainHandler = new Handler(Looper.getMainLooper());
        getWorkHandler();
        initialized = true;
    }

    /**
     * postDelayed calls this directly without going through init, so delayed tasks run on the
     * worker thread even if init was never called.
     */
    private static Handler getWorkHandler() {
        if (workHandler != null) {
            return workHandler;
        } else {
            HandlerThread workThread =
                    new HandlerThread(ThreadUtil.class.getName() + ThreadUtil.class.hashCode(), 1);
            workThread.start();
            workHandler = new Handler(workThread.getLooper());
            return workHandler;
        }
    }

    public static boolean postToWorker(Runnable runnable) {
        if(!initialized) {
            init();
        }
        // A null runnable is not posted and gives false.
        if (workHandler != null && null != runnable) {
            workHandler.post(runnable);
            return true;
        }
        return false;
    }

    public static void postToMain(Runnable runnable) {
        if(!initialized) {
            init();
        }
        mainHandler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delay) {
        getWorkHandler().postDelayed(runnable, delay);
    }
}
