/*
 * Declares two yes/no checks an implementer makes on an Activity.
 */
package unnamed;

import android.app.Activity;

/**
 * Activity 过滤器
 */
public interface ActivityFilter {
    boolean isEligible(Activity activity);
    boolean shouldShow(Activity activity);
}
