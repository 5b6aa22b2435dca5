/*
 * Runs one-time in-app purchases through BillingHelper and reports results to a PurchaseCallback.
 * launchPurchase records each sku as "inapp". When details arrive, matching entries are cached and
 * consumed, and onConsumed reports success, drops them from the cache and saves the order.
 * onPurchasesUpdated logs each purchase, then reports success or failure and saves orders for
 * successful ones. The two maps carry state between these callbacks, so a consume result is only
 * acted on for skus that passed through onProductDetails.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.List;

/**
 * 采购管理
 */
public class PurchaseManager implements ConsumeListener, BillingPurchaseListener {

    private PurchaseCallback listener;
    private BillingHelper billingHelper;
    private PayOrderChecker purchaseStore;
    // 缓存采购细节
    private HashMap<String, com.android.billingclient.api.DTCLM> skuDetails = new HashMap<>();
    // 缓存订单采购类型 sku -> purchase type
    private HashMap<String, String> purchaseTypes = new HashMap<>();

    public PurchaseManager(Context ctx, PurchaseCallback listener) {
        this.listener = listener;
        // The billing config has to be set statically before the BillingHelper is built.
        String noAds = AppInfo.getBillingConfig(ctx);
        BillingHelper.setBillingConfig(noAds);
        this.billingHelper = new BillingHelper(ctx, this);
        this.purchaseStore = new PayOrderChecker(ctx.getApplicationContext());
    }

    /**
     * 启动一个采购订单
     * @param ctx   Activity
     * @param sku   对应采购项的标识
     */
    public void launchPurchase(Activity ctx, String sku) {
        PayLogger.logLaunch(sku);
        this.billingHelper.startPurchaseFlow(ctx, sku, "inapp");
        // Remembers the type by sku so that onProductDetails can tell which returned items came
        // from this launch path.
        this.purchaseTypes.put(sku, "inapp");
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onProductDetails(List<com.android.billingclient.api.DTCLM> detailsList) {
        for (com.android.billingclient.api.DTCLM details : detailsList) {
            // The type is looked up by cKtRy() but the entry is cached and consumed under vAiTM(),
            // and onConsumed looks it up by the sku it is given.
            String type = purchaseTypes.get(details.cKtRy());
            if ("inapp".equals(type)) {
                this.skuDetails.put(details.vAiTM(), details);
                this.billingHelper.consume(details.vAiTM(), this);
            }
        }
        if (listener != null) {
            // The full list is forwarded, including entries that were not consumed.
            this.listener.onProductDetails("inapp", detailsList);
        }
    }

    @Override
    public void onConsumed(String currentSku, int responseCode) {
        com.android.billingclient.api.DTCLM details = skuDetails.get(currentSku);
        // A consume result for a sku that is not cached, or that was already handled, is ignored.
        if (details == null) {
            return;
        }
        if (this.listener != null) {
            this.listener.onPurchaseSuccess("inapp", details);
        }
        // 消费掉
        skuDetails.remove(currentSku);
        // 保存消费记录
        this.purchaseStore.saveOrder(details);
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<com.android.billingclient.api.DTCLM> purchases) {

        // A null or empty list returns before any logging or callback.
        if (purchases != null && purchases.size() != 0) {
            for (com.android.billingclient.api.DTCLM purchase : purchases) {
                // Code 0 is logged as success and 1 as cancel; other codes are not logged but
                // still reach onPurchaseFail below.
                if (responseCode == 0) {
                    PayLogger.logSuccess(purchase.cKtRy());
                } else if (1 == responseCode) {
                    PayLogger.logCancel(purchase.cKtRy());
                }
            }
        } else {
            return;
        }

        if (this.listener != null) {
            if (responseCode == 0) {
                for (com.android.billingclient.api.DTCLM purchase : purchases) {
                    this.listener.onPurchaseSuccess("inapp", purchase);
                    PayLogger.logDelivered(purchase.cKtRy());
                    // Orders are saved here only when a listener is set.
                    this.purchaseStore.saveOrder(purchase);
                }
            } else {
                for (com.android.billingclient.api.DTCLM purchase : purchases) {
                    this.listener.onPurchaseFail("inapp", responseCode, purchase);
                }
            }
        }
    }
}
