/*
 * Serializes a batch of JsonEvent records to a JSON array, signs it with Signer.md5 over salt,
 * body and timestamp, and posts it asynchronously with OkHttp to the upload URL from the Sdk
 * configuration. The instance is its own OkHttp callback. upload stores the batch, and onFailure
 * or onResponse hand that same batch to the UploadListener as a failure or a success, then clear
 * it. A missing URL is reported through the listener and no request is sent.
 */
package unnamed;

import android.text.TextUtils;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;

public class NetUploader implements Callback{
    private UploadListener listener;
    private static String signSalt = "YOUR_SIGN_SALT";
    /**
     * Batch from the latest upload call, kept until a callback reports it and clears it, so one
     * instance carries one batch at a time.
     */
    private List<JsonEvent> records;
    public NetUploader(UploadListener listener) {
        this.listener = listener;
    }

    public void upload(List<JsonEvent> list) {
        this.records = list;
        String content = toJsonArray(list).toString();
        // The same millisecond value goes into the signed string and the timestamp query
        // parameter, so the signed value and the sent value are identical.
        long currentTimeMillis = System.currentTimeMillis();
        StringBuilder stringBuilder = new StringBuilder();
        // The signed string is salt, body, salt, timestamp, salt in that order; any change to the
        // order or to the body changes the sign.
        stringBuilder.append(signSalt);
        stringBuilder.append(content);
        stringBuilder.append(signSalt);
        stringBuilder.append(currentTimeMillis);
        stringBuilder.append(signSalt);
        String sign = Signer.md5(stringBuilder.toString().getBytes());
        Logger.print(Sdk.TAG, "[up net", content, "]");
        // A null media type gives the body no content type of its own; the header added in post
        // supplies application/octet-stream.
        RequestBody requestBody = RequestBody.create(null, content.getBytes());
        post(requestBody, sign, currentTimeMillis);
    }
    private void post(RequestBody requestBody, String sign, long time) {
        OkHttpClient client = new OkHttpClient();
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(30, TimeUnit.SECONDS);
        clientBuilder.readTimeout(30, TimeUnit.SECONDS);
        clientBuilder.retryOnConnectionFailure(true);
        clientBuilder.addInterceptor(new GzipRequestInterceptor());
        client = clientBuilder.build();
        Request.Builder reqBuilder = new Request.Builder();
        String url = Sdk.getInstance().getConfig().getNetwork().getUploadUrl();
        // A null or empty URL ends here with a url=null failure and no request.
        if (TextUtils.isEmpty(url)) {
            if (this.listener != null) {
                this.listener.onFailure(this.records, "url=null");
            }
            return;
        }
        Logger.info(Sdk.TAG, "Url:" + url);
        // The resulting query looks like ?timestamp=<ms>&encode=gzip&sign=<hash>.
        reqBuilder.url(url + "?timestamp=" + time + "&encode=" + "gzip" + "&sign=" + sign)
                .addHeader("Content-Type", "application/octet-stream");
        Request request = reqBuilder.post(requestBody).build();
        Call call = client.newCall(request);
        // enqueue runs the call on OkHttp's dispatcher threads, so the callbacks below arrive off
        // the calling thread.
        call.enqueue(this);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (Logger.isDebug()) {
            Logger.info(Sdk.TAG, "onFailure():" + e);
        }
        if (this.listener != null) {
            this.listener.onFailure(this.records, e.getMessage());
        }
        this.records = null;
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (Logger.isDebug()) {
            Logger.info(Sdk.TAG, "onResponse():" + response.code());
        }
        if (this.listener != null) {
            // isSuccessful covers HTTP codes 200 to 299; any other code, for example 500, is
            // reported as onResponse:code=500.
            if (response.isSuccessful()) {
                this.listener.onSuccess(this.records);
            } else {
                this.listener.onFailure(this.records, "onResponse:code=" + response.code());
            }
        }
        this.records = null;
        // The response is closed after the listener runs, and its body is never read.
        response.close();
    }

    private JSONArray toJsonArray(List<JsonEvent> list) {
        EventDispatcher dispatcher = Sdk.getInstance().getConfig().getEventDispatcher();
        JSONArray jsonArray = new JSONArray();
        for (JsonEvent tmpEvent : list) {
            // Null entries are skipped. Each event passes through the dispatcher before its JSON
            // is read, so whatever dispatchJson sets is in place for getJson. An empty list still
            // posts [].
            if (tmpEvent != null) {
                dispatcher.dispatchJson(tmpEvent);
                jsonArray.put(tmpEvent.getJson());
            }
        }
        return jsonArray;
    }
}
