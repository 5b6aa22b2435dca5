/*
 * Shared base for uploaders that send JsonEvent lists through a NetUploader and report the outcome
 * to a Dispatcher. It acts as the uploader's callback: onSuccess and onError hand the records back
 * to the dispatcher, fire its success or failure hook, clear the loading and showing flags, and
 * record the result. The counter source and cache store are fetched on first use; subclasses
 * supply the count, timeout and JSON parsing.
 */
package unnamed;

import android.content.Context;

import java.util.List;

import org.json.JSONObject;

abstract class UploadBase implements UploadListener {
    Context context;
    Dispatcher listener;
    SdkEnvironment factory;
    private CounterSource cache;
    private CacheStore settings;
    private NetUploader handler;

    boolean loading = false;//true:发送后未获取发送结果的状态
    boolean showing = false;

    UploadBase(Context context, Dispatcher listener) {
        this.context = context;
        this.listener = listener;
        // The environment is read once at construction, so SdkManager has to be set up before any
        // subclass is created.
        factory = SdkManager.getInstance().getEnvironment();
        // The uploader gets this object as its callback, so its results come back to onError and
        // onSuccess.
        handler = new NetUploader(this);
    }

    CounterSource getCache() {
        if (cache == null) {
            cache = factory.getCounterSource();
        }

        return cache;
    }

    public CacheStore getSettings() {
        if (settings == null) {
            settings = listener.getCacheStore();
        }

        return settings;
    }

    boolean isLoading() {
        return loading;
    }

    boolean isShowing() {
        return showing;
    }

    /**
     * Only hands the list to the uploader; the loading flag is not set here.
     */
    void handleRecords(List<JsonEvent> list) {
        handler.upload(list);
    }

    public void stopLoading() {
        if (loading) {
            loading = false;
        }
    }

    abstract int getCount();

    abstract long getTimeout();

    abstract void parseJson(JSONObject object);

    @Override
    public void onError(List<JsonEvent> list, String localizedMessage) {
        // The records are handed back before the flags are cleared and the failure is recorded.
        listener.onFailedRecords(list);
        listener.onUploadFailed();
        loading = false;
        showing = false;
        listener.setUploadResult(false);
    }

    @Override
    public void onSuccess(List<JsonEvent> list) {
        listener.onSentRecords(list);
        listener.onUploadSucceeded();
        loading = false;
        showing = false;
        listener.setUploadResult(true);
    }
}
