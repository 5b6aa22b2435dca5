/*
 * Loads an AdMob banner for the loader's slot and forwards the banner's callbacks to the matching
 * AdLoaderBase hooks. isSdkAvailable probes for the AdView class by reflection, so a build without
 * the AdMob SDK is logged and reported as unavailable instead of failing at runtime. loadBanner
 * takes the ad size and optional content URL from the config, builds the view and its listener,
 * lets a subclass adjust the request, then starts the load; the result arrives later through the
 * listener.
 */
package unnamed;

import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdmobBannerLoader extends AdLoaderBase {
    @Override
    protected boolean isSdkAvailable() {
        try {
            // Catching Throwable, not only ClassNotFoundException, also covers linkage errors
            // raised while the class is loaded or initialised.
            Class.forName("com.google.android.gms.ads.AdView");
            return true;
        } catch (Throwable t) {
            log("without Admob sdk:" + t.getMessage());
            return false;
        }
    }

    @Override
    protected void loadBanner() {
        final AdView adView = new AdView(host.getContext());

        // BANNER is the fallback: a non-null size from a content config, or one resolved from the
        // slot id for any other config, replaces it.
        AdSize adSize = AdSize.BANNER;
        String contentUrl = "";
        DelayConfig info = getConfig();
        if (info instanceof AdConfigWithContent) {
            contentUrl = ((AdConfigWithContent) info).contentUrl;
            AdSize tmpSize = ((AdConfigWithContent) info).adSize;
            if (tmpSize != null) {
                adSize = tmpSize;
            }
        } else {
            AdSize tmpSize = AdFormat.resolveSize(slot.getSlotId());
            if (tmpSize != null) {
                adSize = tmpSize;
            }
        }

        adView.setAdSize(adSize);
        adView.setAdUnitId(unitId);

        // Copied to a final local so the anonymous listener can capture the size chosen above.
        final AdSize finalAdSize = adSize;
        adView.setAdListener(new AdListener() {
            private boolean loaded = false;

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (!loaded) {
                    loaded = true;
                }
                // Each onAdLoaded call wraps the same view in a new result and hands it to the
                // base class.
                AdViewResult ad = new AdViewResult(adView);
                ad.withUnitId(unitId)
                        .withSize(finalAdSize);
                AdmobBannerLoader.this.onAdLoaded(ad);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                reportError("admob_error_code is" + i);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AdmobBannerLoader.this.onAdClosed();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                AdmobBannerLoader.this.onAdOpened();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                AdmobBannerLoader.this.onAdClicked();
            }
        });
        final AdRequest.Builder requestBuilder = new AdRequest.Builder();
        if (!TextUtils.isEmpty(contentUrl)) {
            // A failure while setting the content URL is only logged, so the request still goes
            // out without it.
            try {
                log("contentUrl:" + contentUrl);
                requestBuilder.setContentUrl(contentUrl);
            } catch (Throwable e) {
                log("exception：" + e.getMessage());
            }
        }
        customizeRequest(requestBuilder);//子类可定制请求
        adView.loadAd(requestBuilder.build());
    }
}
