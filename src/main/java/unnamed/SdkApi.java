package unnamed;

import com.badlogic.gdx.utils.ObjectMap;

/**
 * The game's calls into the platform SDK: rewarded videos, analytics events, the website link
 * and in-app purchases. Results come back through the SdkCallback set first.
 */
public interface SdkApi {

    void setCallback(SdkCallback cb);

    boolean showVideo();

    boolean requestRewardVideo(int adType);

    void logEvent(int eventKind, String eventKey);

    void logEvent(int eventKind, String eventKey, int param);

    void logEvent(int eventKind, String eventKey, int param, ObjectMap<String, Object> params);

    void logEvent(int eventKind, String eventKey, ObjectMap<String, Object> params);

    void logEvent(int eventKind, String eventKey, int param1, int param2);

    void logEvent(int eventKind, String eventKey, int param1, int param2, ObjectMap<String, Object> params);

    void requestOpenWebsite();

    ObjectMap<String, Object> getExtras();

    /**
     * Starts the in-app purchase of productId; type is "inapp".
     */
    void onSdkAction(String productId, String type);
}
