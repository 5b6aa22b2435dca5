/*
 * Delay configuration that also carries a banner AdSize; setDelay is routed through withDuration
 * so that chained calls keep returning this BannerAdParams.
 */
package unnamed;

import com.facebook.ads.AdSize;

public class BannerAdParams extends DelayConfig {
    public AdSize adSize;

    @Override
    public DelayConfig setDelay(long delay){
          return  withDuration(delay);
    }
    public BannerAdParams() {
        super();
    }

    public BannerAdParams(AdSize value) {
        super();
        this.adSize = value;
    }

    public BannerAdParams withDuration(long duration) {
        super.setDelay(duration);
        return this;
    }
}
