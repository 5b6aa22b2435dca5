package unnamed;

import com.badlogic.gdx.utils.Array;

/**
 * The SDK's answers to the game. The names do not tell the meaning: onVideoEvent(tag, "finish")
 * is the reward, onVideoReward means the video is shown, onVideoFail means it was closed.
 */
public interface SdkCallback {

    void onVideoEvent(int tag, String action);

    void onVideoReward(int tag, int value);

    void onVideoFail(int tag, int value);

    void onProductDetails(Array<ProductInfo> list);

    void onPurchaseSuccess(String productId);

    void onPurchaseFail(String productId, int code);

    class ProductInfo {
        public String productId;
    }
}
