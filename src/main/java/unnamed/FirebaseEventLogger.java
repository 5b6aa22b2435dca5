/*
 * Sends both plain and user events to Firebase Analytics by event name only, with no parameters.
 * The Analytics instance is created on the first send.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseEventLogger implements EventSink2 {
    private FirebaseAnalytics analytics;
    private Context context;

    FirebaseEventLogger(Context context) {
        this.context = context;
    }

    @Override
    public void onEvent(TrackerEvent event) {
        sendEvent(event);

    }

    @Override
    public void onUserEvent(TrackerEvent event) {
        sendEvent(event);
    }

    private void sendEvent(TrackerEvent eventName) {
        try {
            if (analytics == null) {
                // If the Analytics class is absent at runtime, this throws, the catch below drops
                // the event, and analytics stays null so the next send tries again.
                Class.forName("com.google.firebase.analytics.FirebaseAnalytics");
                analytics = FirebaseAnalytics.getInstance(context);
            }
            analytics.logEvent(eventName.getName(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
