/*
 * Loads a Facebook Audience Network banner for the placement id and forwards the SDK's error,
 * load, click and impression callbacks to the loader's notify methods. The size comes from banner
 * delay settings when present, otherwise from the configured format.
 */
package unnamed;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class FacebookBannerAd extends AdLoader2 {

	@Override
	protected void load() {
		Context context = host.getContext();
		// The 50-high banner stays whenever neither source gives a non-null size.
		AdSize size = AdSize.BANNER_HEIGHT_50;
		DelayConfig params = getDelayConfig();
		if(params instanceof BannerAdParams) {
			AdSize tmp = ((BannerAdParams) params).adSize;
			if(tmp != null) size = tmp;
		} else {
			AdSize tmp = AdFormat.resolveSize(config.getFormat());
			if(tmp != null) size = tmp;
		}

		AdView adView = new AdView(context, placementId, size);
		// This copy is needed because the listener class can capture only effectively final
		// locals, and size is reassigned above.
		AdSize finalSize = size;
		adView.setAdListener(new AdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
				reportError(new StringBuilder(" onError-code:").append(adError != null ? adError.getErrorCode() + "，mgs："
						+ adError.getErrorMessage() : "null").toString());
			}

			@Override
			public void onAdLoaded(Ad ad) {
				AdViewHolder adHolder = new AdViewHolder(adView);
				adHolder.setPlacementId(placementId).setSize(finalSize);
				notifyLoaded(adHolder);
			}

			@Override
			public void onAdClicked(Ad ad) {
				notifyClicked();
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				notifyImpression();
			}
		});

		post(new Runnable() {
			@Override
			public void run() {
				adView.loadAd();
			}
		});
	}


	@Override
	String getAdClassName() {
		return "com.facebook.ads.AdView";
	}
}
