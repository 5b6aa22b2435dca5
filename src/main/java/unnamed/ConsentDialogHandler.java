/*
 * Shows a loading dialog on the host Activity while an ad is pending, then shows the ad once it
 * arrives and reports the result. Dismissal of the dialog by the user, or showing an ad, clears
 * the inherited enabled flag, so later showDialogIfNeeded calls return early while it stays false.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import defpackage.LoadingDialog;

public class ConsentDialogHandler extends ConsentHandlerBase{
    private boolean dialogAllowed = true;
    private boolean agreeOnly = false;

    ConsentDialogHandler(AdController controller) {
        super(controller);
    }

    @Override
    void showDialogIfNeeded() {
        if (!enabled){
            return;
        }
        Activity activity = controller.getAdSlot().host.activity;
        if (activity == null ){
            return;
        }
        // Posted through UiPoster because Android dialogs must be created on the main thread; the
        // activity is read before posting.
        UiPoster.post(()->showConsentDialog(activity));
    }

    private void showConsentDialog(Activity activity) {
        // 对话框已在显示时不再重复弹出
        if (LoadingDialog.isLoadingShowing()){
            return;
        }
        LoadingDialog.showLoading(activity, dialogAllowed, agreeOnly,
                di -> onDialogDismissed(di));
    }

    private void onDialogDismissed(DialogInterface di) {
        // dialog dismissed by user
        enabled = false;
    }

    @Override
    void onAdResult(AdHolder adHolder) {
        if (adHolder != null) {
            LoadingDialog.dismissLoading();
            showAd(adHolder);
        }
    }

    @Override
    void resetConsent() {
        LoadingDialog.dismissLoading();
    }

    @Override
    public boolean showAd(AdHolder holder) {
        if (holder == null) {
            return false;
        }
        if (!canShow()) {
            return false;
        }
        AdFormat state = holder.getAdState();
        // Clearing enabled before show() stops showDialogIfNeeded from posting another dialog
        // after this ad.
        enabled = false;
        boolean showed = holder.show();
        controller.log("展示:", state.toString(), showed ? "成功" : "失败");
        // The result is reported whether show() succeeded or not.
        reporter.report(controller.getSlotId(), holder);
        return showed;
    }
}
