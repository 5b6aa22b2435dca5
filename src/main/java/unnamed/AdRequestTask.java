/*
 * Runs one ad request on a worker thread: execute stores the builder and posts run. run tries the
 * cache when a cache duration is set, honours an interceptor, rejects offline cached orders, and
 * otherwise checks the network before calling the server API. The server reply comes back through
 * onNetFinish. Every outcome reaches the optional listener as either a status code or a prepared
 * response.
 */
package unnamed;

import android.content.Context;

/**
 * Task that requests ad orders from the cache or the server API.
 */
public class AdRequestTask implements AdsApiRequest.ResultCallback, Runnable {
    private AdRequestBuilder request;
    private AdRequestListener listener;

    public AdRequestTask()  {
    }

    public AdRequestTask setListener(AdRequestListener listener) {
        this.listener = listener;
        return this;
    }
    /**
     * Send request to server api.
     */
    private void sendRequest() {
        new AdsApiRequest(request.getContext()).setModuleId(request.getModuleId()).setCallback(this).send();
    }

    private AdCache getCache() {
        return AdCache.getInstance();
    }

    private AdsResponse getCachedResponse(int moduleId, int duration) {
        return getCache().get(moduleId, duration);
    }

    /**
     * run reads this builder, so it must be set before the task is posted; a second execute call
     * replaces it.
     */
    public void execute(AdRequestBuilder builder) {
        this.request = builder;
        ThreadUtil.postToWorker(this);
    }
    /**
     * start request process.
     */
    @Override
    public void run() {
        final Context context = request.getContext();
        AdsResponse response  = null;
        final int duration    = request.getCacheDuration();
        final int moduleId    = request.getModuleId();
        // With a duration of zero or less, the cache and the interceptor are both skipped and the
        // request goes straight to the network check.
        if (request.getCacheDuration() > 0) {
            response = getCachedResponse(moduleId, duration);
            // The interceptor is checked after the cache lookup, so even a cache hit is cancelled
            // when it intercepts.
            AdInterceptor interceptor = request.getInterceptor();
            // if the interceptor intercepts this request, cancel it.
            if (interceptor != null && interceptor.isIntercepted()) {
                notifyStatus(AdErrorCode.ClientInterceptCancel);
                return;
            }
        }
        // the cached order is offline.
        if (response != null && !response.isValid()) {
            notifyStatus(AdErrorCode.AdOrderOffline);
            return;
        }
        if (response != null) {
            DebugLog.debug("cache：" + response.toString());
            notifySuccess(response);
            return;
        }
        // check if enable network.
        if (!NetworkTypeProvider.isNetworkAvailable(context)) {
            notifyStatus(AdErrorCode.AdOrderRequestError);
            DebugLog.debug("AdsAPI", " module_id:" + moduleId + ", Network Request Error ");
            return;
        }
        // Nothing is reported to the listener here; the result arrives later through onNetFinish.
        sendRequest();
    }

    @Override
    public void onNetFinish(AdsResponse data, String msg) {
         if (data == null) {
            notifyStatus(AdErrorCode.AdOrderDataError);
             DebugLog.debug("AdsAPI", "onNetFinish:" + AdErrorCode.AdOrderDataError);
            return;
        }
        if (data.isEmpty()) {
            notifyStatus(AdErrorCode.AdOrderEmpty);
            DebugLog.debug("AdsAPI", "onNetFinish:" + AdErrorCode.AdOrderEmpty);
            return;
        }
        // cache server data.
        getCache().store(data);

        notifySuccess(data);
    }

    private void notifyStatus(AdErrorCode errorCode) {
        if (listener == null) return;
        listener.onStatus(errorCode);
    }

    private void notifySuccess(AdsResponse response) {
        if (listener == null) return;
        // prepare runs only when a listener exists, on cached and network responses alike.
        response.prepare();
        listener.onSuccess(response);
    }
}
