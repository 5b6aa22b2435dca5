package unnamed;

import android.content.Context;

class PayOrderChecker {
    private Context context;

    PayOrderChecker(Context context) {
        this.context = context;
    }

    /**
     * Records a delivered purchase's product id in the log. No order server is reached from this
     * build, so nothing is sent.
     */
    void saveOrder(com.android.billingclient.api.DTCLM purchase) {
        final String productId = purchase.cKtRy();
        PayLogger.log(productId);
    }
}
