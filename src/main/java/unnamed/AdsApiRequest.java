/*
 * Fetches ads for one module from a server URL read from the app config. It posts a URL-encoded
 * JSON body with signed headers through OkHttp and hands the result to a listener. Callers set the
 * module id and listener, then call execute. OkHttp reports back on its own callback thread
 * through onResponse or onFailure, and both end in deliver.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告SDK栈 -> 调用Server api获取广告
 */
class AdsApiRequest implements Callback {
    interface ResponseListener {
        void onResult(AdsResponse res, String msg);
    }

    private static final String TAG = "AdsAPI";
    /**
     * Shared by all instances: once a constructor stores a non-empty ads_sdk url here, later
     * constructors return at once and skip the config read.
     */
    private static String url;
    private Context context;
    private int moduleId;
    private ResponseListener listener;

    AdsApiRequest(Context context) {
        this.context = context;
        if (!TextUtils.isEmpty(url)) {
            return;
        }
        JSONObject config = ProductIdProvider.readConfig(context);
        JSONObject adConfig = null;
        if (config != null && config.has("ads_sdk")) {
            adConfig = config.optJSONObject("ads_sdk");
        }
        if (adConfig == null) {
            Logger.warn(TAG, "loss Json Config:ads_sdk");
            return;
        }
        // A missing url key defaults to empty, which only logs a warning and leaves url unset.
        String adUrl = adConfig.optString("url", "");
        if (TextUtils.isEmpty(adUrl)) {
            Logger.warn(TAG, "loss Json Config:ads_sdk->ads_sdk");
            return;
        }
        url = adUrl;
    }

    AdsApiRequest setModuleId(int moduleId) {
        this.moduleId = moduleId;
        return this;
    }

    AdsApiRequest setListener(ResponseListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The headers are signed from the same encoded string that becomes the body. The call is only
     * enqueued, so this returns before any result arrives.
     */
    protected void execute() {
        String params = buildRequestJson();
        RequestBody requestBody = RequestParams.buildRequestBody(params);
        Headers headers = RequestParams.buildSignHeaders(params, true);
        DebugLog.log(TAG, "headers:", headers.toString());
        Request.Builder builder = new Request.Builder();
        builder.url(url)
            .addHeader("Content-Type", "application/x-www-form-urlencoded")
            .headers(headers);
        Request req = builder.post(requestBody).build();
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
        OkHttpClient client = okBuilder.build();
        client.newCall(req).enqueue(this);
    }

    /**
     * Builds {"module_id": id, "basic": device params} and URL-encodes it as UTF-8. A JSON or
     * encoding error is only printed, and whatever string was built is still returned.
     */
    private String buildRequestJson() {
        JSONObject params = new JSONObject();
        try {
            params.put("module_id", moduleId);
            params.put("basic", RequestParams.buildDeviceParams(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String reqContent = params.toString();
        DebugLog.log(TAG, "request:", reqContent);
        try {
            reqContent = UrlCodec.encode(reqContent, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reqContent;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        deliver(null, "onFailure");
        DebugLog.log(TAG, "Request Failure:", e.toString());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Double quotes are stripped before URL-decoding. If decoding fails, the stripped text is
        // parsed as it is.
        String orderStr = response.body().string().replace("\"", "");
        try {
            orderStr = UrlCodec.decode(orderStr, "UTF-8");
            DebugLog.log(TAG, "onResponse:", orderStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DebugLog.log(TAG, "onResponse:", "[mId:" + moduleId, "]data:", TextUtils.isEmpty(orderStr) ? "null" : orderStr);

        try {
            JSONObject order = new JSONObject();
            // A response_data key gives a parsed, non-cached response. Other JSON gives null plus
            // its error_code (0 if absent), error and status. An empty body gives null.
            if (!TextUtils.isEmpty(orderStr)) {
                order = new JSONObject(orderStr);
                if (order.has("response_data")) {
                    AdsResponse res = AdsResponse.parse(moduleId, order);
                    res.setFromCache(false);
                    deliver(res, "");
                } else {
                    String statusStr = order.optString("status");
                    String errorMsg = order.optString("error");
                    int errorCode = order.optInt("error_code", 0);
                    DebugLog.log(TAG, "onResponse:", "[mId:" + moduleId, "]:errorCode:" + errorCode,
                            ",error:", errorMsg, ",status:", statusStr);
                    deliver(null, "errorCode:" + errorCode + ",error:" + errorMsg +
                            ",status:" + statusStr);
                }
            } else {
                deliver(null, "orders is null");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            deliver(null, "onResponse error:" + e.getMessage());
        }
    }

    /**
     * Results are dropped when no listener is set.
     */
    private void deliver(AdsResponse res, String msg) {
        if (listener != null) listener.onResult(res, msg);
    }
}
