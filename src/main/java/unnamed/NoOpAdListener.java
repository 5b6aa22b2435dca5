/*
 * Gives each of its six AdEventListener callbacks an empty body, so it can fill a required
 * listener slot or be extended to override only some.
 */
package unnamed;

public class NoOpAdListener implements AdEventListener {
    @Override
    public void onAdClosed(AdHolder adHolder) {
    }

    @Override
    public void onAdShown(AdHolder adHolder) {
    }

    @Override
    public void onAdLoaded(AdHolder adHolder) {
    }

    @Override
    public void onAdRewarded(AdHolder adHolder, ValueHolder reward) {
    }

    @Override
    public void onRequestDone(AdErrorCode errorCode) {

    }

    @Override
    public void onAdClicked(AdHolder adHolder) {

    }
}
