/*
 * An event that measures elapsed milliseconds with a lazily created Stopwatch and, when reported,
 * attaches the duration and sends itself through the Dispatcher singleton at the chosen priority.
 * reportDefault and the static dispatchCommon, dispatchNow and dispatchLazy helpers all go through
 * the private report method. Whether or not shouldReport allows sending, the event is recorded
 * with EventRecorder and marked reported.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * 测量时间的事件。
 * <p>
 * A {@code TimedEvent} can be stopped without being started - this isn't an error.
 */
public class TimedEvent extends BaseEvent<TimedEvent> {
    private boolean trackDuration;
    private Stopwatch stopwatch;
    private TimeUnit timeUnit;

    public TimedEvent(int id, String name) {
        super(id, name);
        trackDuration = true;
        timeUnit = TimeUnit.MILLISECONDS;
    }

    /**
     * Created on first use with the unit set in the constructor, so calling stop or getElapsedTime
     * before start still has a stopwatch to work on.
     */
    private Stopwatch getStopwatch() {
        if (stopwatch == null) {
            stopwatch = new Stopwatch(timeUnit);
        }
        return stopwatch;
    }

    /**
     * Starts the event's clock.
     */
    public void start() {
        getStopwatch().resumeFrom(System.currentTimeMillis());
    }

    /**
     * Stops the event's clock.
     */
    public void stop() {
        getStopwatch().pause();
    }

    public void pauseTiming() {
        if (!trackDuration) {
            stop();
        }
    }

    public void resumeTiming() {
        if (!trackDuration) {
            start();
        }
    }

    public long getElapsedTime() {
        return getStopwatch().getElapsedMillis();
    }

    private void report(LoadPriority priority) {
        if (shouldReport()) {
            // The duration is stored as event_duration before prepare() and dispatch, using the
            // time elapsed so far; the clock is not stopped here.
            putParam("event_duration", getElapsedTime());
            prepare();
            // A null priority, which comes only from reportDefault, takes the dispatcher's default
            // path rather than one of the three named ones.
            if (priority == null) {
                Dispatcher.getInstance().dispatchDefault(this);
            } else if (priority == LoadPriority.common) {
                Dispatcher.getInstance().dispatchCommon(this);
            } else if (priority == LoadPriority.now) {
                Dispatcher.getInstance().dispatchNow(this);
            } else if (priority == LoadPriority.lazy) {
                Dispatcher.getInstance().dispatchLazy(this);
            }
            EventRecorder.getInstance().record(this);
            markReported(true);
        } else {
            EventRecorder.getInstance().record(this);
            markReported(true);
        }

    }

    public void reportDefault() {
        report(null);
    }

    public static void dispatchCommon(TimedEvent event) {
        event.report(LoadPriority.common);
    }

    public static void dispatchNow(TimedEvent event) {
        event.report(LoadPriority.now);

    }

    public static void dispatchLazy(TimedEvent event) {
        event.report(LoadPriority.lazy);
    }
}
