package unnamed;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.DTCLM;

import java.util.Collections;

/**
 * Stand-in for the Google Play Billing client service (not available here). Nothing is charged:
 * every purchase answers not paid (code 3, billing unavailable), unless a test has called
 * payNextPurchase(), which makes the next one answer paid (code 0).
 */
public class BillingHelper {
    private static boolean payNext;
    private final BillingPurchaseListener listener;

    public BillingHelper(Context ctx, BillingPurchaseListener listener) {
        this.listener = listener;
    }

    public static void setBillingConfig(String config) {
    }

    public void startPurchaseFlow(Activity activity, String sku, String type) {
        int code = payNext ? 0 : 3;
        payNext = false;
        listener.onPurchasesUpdated(code, Collections.singletonList(new DTCLM(sku, "")));
    }

    /**
     * Nothing is bought, so nothing is consumed and no answer comes back.
     */
    public void consume(String token, ConsumeListener listener) {
    }

    /**
     * Test hook: the next purchase answers paid.
     */
    public static void payNextPurchase() {
        payNext = true;
    }
}
