/*
 * Wraps an ad view and releases it once: destroy detaches the listener, destroys the view and
 * nulls the reference that isReleased and isActive read.
 */
package unnamed;

import com.facebook.ads.AdView;

/**
 * 广告view
 */
public class AdViewHolder extends ViewWrapper<AdView> {
    public AdViewHolder(AdView adView) {
        super(adView);
    }

    @Override
    public void destroy() {
        // Calls after the first destroy return here.
        if (view == null) {
            return;
        }

        view.setAdListener(null);
        view.destroy();
        view = null;
    }

    @Override
    public boolean isReleased() {
        return view == null;
    }

    @Override
    public boolean isActive() {
        return view != null;
    }
}
