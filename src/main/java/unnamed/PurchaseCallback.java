/*
 * Three answers, each carrying the request's tag: a list of product details, a success, or a
 * failure with its result code.
 */
package unnamed;

import java.util.List;

/**
 * PurchaseManager's results.
 */
public interface PurchaseCallback {

    void onProductDetails(String tag, List<com.android.billingclient.api.DTCLM> result);

    void onPurchaseSuccess(String tag, com.android.billingclient.api.DTCLM result);

    void onPurchaseFail(String tag, int resultCode, com.android.billingclient.api.DTCLM result);
}
