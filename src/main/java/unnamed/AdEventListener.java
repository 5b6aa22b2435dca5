package unnamed;

/**
 * Events of one ad request. onAdFailed(ad, reward) is the reward of a rewarded video; a request
 * that fails ends in onRequestDone(error).
 */
public interface AdEventListener {

    void onAdClosed(AdHolder adHolder);

    void onAdShown(AdHolder adHolder);

    void onAdLoaded(AdHolder adHolder);

    void onAdFailed(AdHolder adHolder, ValueHolder reward);

    void onRequestDone(AdErrorCode errorCode);

    void onAdClicked(AdHolder adHolder);
}
