package unnamed;

import com.jsonmeta.IapData;

/**
 * In-app purchase records.
 */
public class PurchaseModule extends GameModule {

    /**
     * Called when a purchase of the diamond pack with this id came back, paid or not.
     */
    public void finishPurchase(int id) {
        ((IapData) dataManager.iapDataEntry.getData()).lastOrderId = id;
        dataManager.iapDataEntry.markDirty();
    }
}
