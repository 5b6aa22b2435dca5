package unnamed;

import java.util.List;

/**
 * The billing client's answers: ready, and the purchases it holds.
 */
public interface BillingListener {

    void onReady();

    void onProductDetails(List<com.android.billingclient.api.DTCLM> detailsList);
}
