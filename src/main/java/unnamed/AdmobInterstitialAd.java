/*
 * Adapts an AdMob interstitial to ViewWrapper, where a null wrapped ad means destroyed and not
 * ready.
 */
package unnamed;

import com.google.android.gms.ads.InterstitialAd;

public class AdmobInterstitialAd extends ViewWrapper<InterstitialAd> {

    public AdmobInterstitialAd(InterstitialAd ad) {
        super(ad);
    }

    @Override
    public void destroy() {
        this.ad = null;
    }

    @Override
    public boolean show() {
        if(ad == null) {return false;}
        // Exceptions from the SDK call are caught and reported as a false result instead of
        // propagating.
        try {
            ad.show();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean isNotReady() {
        return ad == null;
    }

    @Override
    public boolean isReady() {
        return ad != null;
    }
}
