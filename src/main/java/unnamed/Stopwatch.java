/*
 * Accumulating stopwatch kept in milliseconds. resumeFrom starts a run at a given wall-clock time,
 * and pause folds the running span into elapsedMillis. Readings add the current run to the stored
 * total and convert it to the requested unit by float division. Example: resumeFrom(1000) with
 * nothing stored, then getElapsed(SECONDS) at time 4000 gives 3.0, and pause stores 3000.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public class Stopwatch {

    private long elapsedMillis;
    private long startTimeMillis;
    private boolean isRunning = false;
    private TimeUnit unit;

    public Stopwatch(TimeUnit timeUnit) {
        unit = timeUnit;
        elapsedMillis = 0;
    }

    private long currentElapsedMillis() {
        // While running, the span since startTimeMillis is added to what earlier runs stored.
        return isRunning ? (System.currentTimeMillis() - startTimeMillis + elapsedMillis) : elapsedMillis;
    }

    public long getElapsedMillis() {
        // The float result is cast back to long, dropping any fraction.
        return (long) getElapsed(TimeUnit.MILLISECONDS);
    }

    public float getElapsed(TimeUnit timeUnit) {
        float elapsedTime = currentElapsedMillis();
        try {
            // Units other than seconds, minutes, hours or days return the millisecond value
            // unconverted.
            if (timeUnit != TimeUnit.MILLISECONDS) {
                if (timeUnit == TimeUnit.SECONDS) {
                    elapsedTime /= 1000.0f;
                } else if (timeUnit == TimeUnit.MINUTES) {
                    elapsedTime /= 1000.0f;
                    elapsedTime /= 60.0f;
                } else if (timeUnit == TimeUnit.HOURS) {
                    elapsedTime /= 1000.0f;
                    elapsedTime /= 60.0f;
                    elapsedTime /= 60.0f;
                } else if (timeUnit == TimeUnit.DAYS) {
                    elapsedTime /= 1000.0f;
                    elapsedTime /= 60.0f;
                    elapsedTime /= 60.0f;
                    elapsedTime /= 24.0f;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return elapsedTime;
    }

    public float getElapsed() {
        return getElapsed(unit);
    }

    public void resumeFrom(long timeMillis) {
        // The caller supplies the start time, so it must use the same clock as
        // System.currentTimeMillis.
        startTimeMillis = timeMillis;
        isRunning = true;
    }

    public void pause() {
        elapsedMillis = currentElapsedMillis();
        isRunning = false;
    }
}
