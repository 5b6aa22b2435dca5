package unnamed;

/**
 * Events of one ad request; a request that fails ends in onRequestDone(error).
 */
public interface AdEventListener {

    void onAdClosed(AdHolder adHolder);

    void onAdShown(AdHolder adHolder);

    void onAdLoaded(AdHolder adHolder);

    void onAdRewarded(AdHolder adHolder, ValueHolder reward);

    void onRequestDone(AdErrorCode errorCode);

    void onAdClicked(AdHolder adHolder);
}
