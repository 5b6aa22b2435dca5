/*
 * Wraps a Unity Ads placement for an Activity, showing it only after a non-empty placement id has
 * been set.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.unity3d.ads.UnityAds;

public class UnityAdPlacement {

    private Activity activity;
    private String placementId;

    public UnityAdPlacement(Activity activity) {
        this.activity = activity;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void show() {
        if (!TextUtils.isEmpty(placementId)) {
            UnityAds.show(activity, placementId);
        }
    }

    public boolean isReady() {
        // Passes the id as it is, even if it was never set.
        return UnityAds.isReady(placementId);
    }

    public void dispose() {
    }
}
