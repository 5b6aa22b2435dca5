package unnamed;

import com.badlogic.gdx.utils.Array;

/**
 * The SDK's answers to the game. onVideoEvent(tag, "finish") is the reward.
 */
public interface SdkCallback {

    void onVideoEvent(int tag, String action);

    void onVideoShown(int tag, int value);

    void onVideoClosed(int tag, int value);

    void onProductDetails(Array<ProductInfo> list);

    void onPurchaseSuccess(String productId);

    void onPurchaseFail(String productId, int code);

    class ProductInfo {
        public String productId;
    }
}
