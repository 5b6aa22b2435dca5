/*
 * Checks two SDK-side timers against wall-clock bounds: an AdHolder's load time counted from
 * setAd, and a Stopwatch built with a seconds unit still reporting milliseconds.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** The SDK side's timings: an ad's load time and an event stopwatch's milliseconds. */
public class SdkTimingTest {

    @Test
    public void loadTimeCountsFromTheLoadNotFromTheEpoch() {
        AdHolder holder = new AdHolder(null);
        // A wrapper that is ready at once and whose destroy does nothing, enough for setAd to
        // record a load.
        holder.setAd(new ViewWrapper<Object>(new Object()) {
            @Override
            public boolean isReady() {
                return true;
            }

            @Override
            public void destroy() {
            }
        });
        long loadTime = holder.getLoadTime();
        // Under a minute; a time counted from the epoch would be far larger.
        assertTrue(String.valueOf(loadTime), loadTime >= 0 && loadTime < 60000);
    }

    @Test
    public void secondsStopwatchGivesMilliseconds() {
        Stopwatch watch = new Stopwatch(TimeUnit.SECONDS);
        // Resumed as if started 5000 ms ago, then paused; 5000 plus or minus 1000 ms is expected,
        // where a reading in seconds would be 5.
        watch.resumeFrom(System.currentTimeMillis() - 5000);
        watch.pause();
        assertEquals(5000, watch.getElapsedMillis(), 1000);
    }
}
