/*
 * Forwards every activity lifecycle callback of the Android Application to two trackers, one for
 * sessions and one for pages, so the app registers a single callbacks object. The constructor
 * builds both trackers around one DelayedTaskHandler instance, so they share the same handler. In
 * each callback the session tracker is called first and the page tracker second, with the same
 * activity and bundle.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

/**
 * ActivityLifecycleCallbacks exists from API level 14, the level this annotation names.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ActivityTrackerHub implements Application.ActivityLifecycleCallbacks {
    private ActivityLifecycleTracker sessionTracker;
    private PageTracker pageTracker;

    public ActivityTrackerHub(Sdk sdk) {
        // Created once per hub and handed to both trackers, so their delayed work goes through one
        // handler object.
        DelayedTaskHandler delayedTaskHandler = DelayedTaskHandler.create();
        this.sessionTracker = new ActivityLifecycleTracker(sdk, delayedTaskHandler);
        this.pageTracker = new PageTracker(sdk, delayedTaskHandler);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        this.sessionTracker.onActivityCreated(activity, bundle);
        this.pageTracker.onActivityCreated(activity, bundle);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        this.sessionTracker.onActivityStarted(activity);
        this.pageTracker.onActivityStarted(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.sessionTracker.onActivityResumed(activity);
        this.pageTracker.onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        this.sessionTracker.onActivityPaused(activity);
        this.pageTracker.onActivityPaused(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        this.sessionTracker.onActivityStopped(activity);
        this.pageTracker.onActivityStopped(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        this.sessionTracker.onActivitySaveInstanceState(activity, bundle);
        this.pageTracker.onActivitySaveInstanceState(activity, bundle);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        this.sessionTracker.onActivityDestroyed(activity);
        this.pageTracker.onActivityDestroyed(activity);
    }
}
