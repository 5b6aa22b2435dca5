/*
 * Keeps three separate handler lists, each backed by a Vector: ad handlers and lifecycle handlers
 * that are looked up by a flag and tag, and activity handlers. Registration skips an object
 * already present, lookup returns the first match in insertion order, and removal ignores null.
 * onPause and onResume fan out to every non-null lifecycle handler. The two dispatch methods fan
 * out Activity creation and destruction to the activity handlers. Each of these loops holds the
 * lock on the AdListenerRegistry class object.
 */
package unnamed;

import android.app.Activity;

import java.util.List;
import java.util.Vector;

public class AdListenerRegistry {
    private List<TrackerEvent> adHandlers;
    private List<TimedEvent> lifecycleHandlers;
    private List<ActivityHandler> activityHandlers;

    public AdListenerRegistry() {
        this.adHandlers = new Vector();
        this.lifecycleHandlers = new Vector();
        this.activityHandlers = new Vector();
    }

    public void addHandler(TrackerEvent handler) {
        // The contains check keeps each handler in the list at most once, so a repeated add does
        // not make it fire or match twice.
        if (!adHandlers.contains(handler)) {
            adHandlers.add(handler);
        }
    }

    /**
     * Returns the first registered handler whose matches(flag, tag) is true, or null when none
     * matches or the list is empty; later handlers that also match are never reached.
     */
    public TrackerEvent findHandler(int flag, String tag) {
        if (!adHandlers.isEmpty()) {
            for (TrackerEvent handler : adHandlers) {
                if (handler.matches(flag, tag)) {
                    return handler;
                }
            }
        }
        return null;
    }

    public void removeHandler(TrackerEvent handler) {
        if (handler != null && !adHandlers.isEmpty()) {
            adHandlers.remove(handler);
        }
    }

    public void addLifecycleHandler(TimedEvent monitor) {
        if (!lifecycleHandlers.contains(monitor)) {
            lifecycleHandlers.add(monitor);
        }
    }

    public TimedEvent findLifecycleHandler(int flag, String tag) {
        if (!lifecycleHandlers.isEmpty()) {
            for (TimedEvent monitor : lifecycleHandlers) {
                if (monitor.matches(flag, tag)) {
                    return monitor;
                }
            }
        }
        return null;
    }

    public void removeLifecycleHandler(TimedEvent monitor) {
        if (monitor != null && !lifecycleHandlers.isEmpty()) {
            lifecycleHandlers.remove(monitor);
        }
    }

    /**
     * Calls each lifecycle handler in registration order and skips null entries.
     */
    public void onPause() {
        synchronized (AdListenerRegistry.class) {
            if (!lifecycleHandlers.isEmpty()) {
                for (TimedEvent monitor : lifecycleHandlers) {
                    if (monitor != null) {
                        monitor.pauseTiming();
                    }
                }
            }
        }
    }

    public void onResume() {
        synchronized (AdListenerRegistry.class) {
            if (!lifecycleHandlers.isEmpty()) {
                for (TimedEvent monitor : lifecycleHandlers) {
                    if (monitor != null) {
                        monitor.resumeTiming();
                    }
                }
            }
        }
    }

    public void addActivityHandler(ActivityHandler handler) {
        if (!activityHandlers.contains(handler)) {
            activityHandlers.add(handler);
        }
    }

    public void removeActivityHandler(ActivityHandler handler) {
        if (handler != null && !activityHandlers.isEmpty()) {
            activityHandlers.remove(handler);
        }
    }

    /**
     * Passes the same Activity to every non-null activity handler in registration order; an empty
     * list makes this a no-op.
     */
    public void dispatchActivityCreated(Activity activity) {
        synchronized (AdListenerRegistry.class) {
            if (!activityHandlers.isEmpty()) {
                for (ActivityHandler handler : activityHandlers) {
                    if (handler != null) {
                        handler.onActivityCreated(activity);
                    }
                }
            }
        }
    }

    public void dispatchActivityDestroyed(Activity activity) {
        synchronized (AdListenerRegistry.class) {
            if (!activityHandlers.isEmpty()) {
                for (ActivityHandler handler : activityHandlers) {
                    if (handler != null) {
                        handler.onActivityDestroyed(activity);
                    }
                }
            }
        }
    }
}
