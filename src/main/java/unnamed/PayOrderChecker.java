package unnamed;

import android.content.Context;

import org.json.JSONObject;

class PayOrderChecker {
    private Context context;
    private com.android.billingclient.api.Purchase purchase;
    private RequestBuilder requestBuilder;

    PayOrderChecker(Context context) {
        this.context = context;
        requestBuilder = new RequestBuilder(context);
        requestBuilder.setAppInfo(AppInfo.getInfo(context));
    }

    /**
     * Sends the purchase package, product id and token, plus the AppsFlyer id, to the server. The
     * outcome is only logged; the caller gets nothing back.
     */
    void checkByServer(com.android.billingclient.api.Purchase purchase) {
        this.purchase = purchase;
        final String productId = purchase.getSku();
        Logger.info("PayAPI", String.format("[checkByServer] req : %s", purchase.getSku()));

        PayLogger.log(productId);

        requestBuilder
                .add("appsflyer_id", TrackingConfig.getInstance(context).getAppsflyerId())
                .add("inapp_pkg", purchase.getPackageName())
                .add("inapp_pid", purchase.getSku())
                .add("inapp_token", purchase.getPurchaseToken())
                .setCallback(new Model.Callback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject json, boolean fromCache) {
                        Logger.info("PayAPI", String.format("[checkByServer] req success: %s", json.toString()));
                    }

                    @Override
                    public void onFailure(int sspIds, String msg) {
                        // The first placeholder prints productId; sspIds is the failure code.
                        Logger.info("PayAPI", String.format("[checkByServer] sspIds: %s code: %d msg: %s", productId, sspIds, msg));
                    }
                })
                .send();
    }
}
