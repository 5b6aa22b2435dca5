/*
 * Billing callback that receives a response code and the updated purchase list.
 */
package unnamed;

import java.util.List;

public interface BillingPurchaseListener extends BillingListener
{
    void onPurchasesUpdated(int responseCode, List<com.android.billingclient.api.DTCLM> purchases);
}
