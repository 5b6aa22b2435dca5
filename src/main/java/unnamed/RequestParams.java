/*
 * Builds the parts of an ad HTTP request through static methods that share no state. One builds a
 * JSON object of app, device, locale, screen, network and attribution fields. One builds a form
 * body holding the given string under request_data. One builds headers carrying a timestamp and a
 * sign.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Locale;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class RequestParams
{

    private static String osName = "Android";
    private static String signSaltA = "SIGN_SALT_PLACEHOLDER";
    private static String signSaltB = "SIGN_TOKEN_PLACEHOLDER";

    private static String defaultValue = "";

    public static JSONObject buildDeviceParams(Context context)
    {
        JSONObject jsonObject = new JSONObject();
        // Any exception, such as the package lookup failing, is caught and printed. The object is
        // then returned with whatever fields were put before the failure.
        try
        {
            String packageName = context.getPackageName();
            // Version name and code come from this lookup, and the same PackageInfo is passed on
            // to judge whether the app has been updated.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            Resources resources = context.getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            jsonObject.put("package_name", packageName);
            Locale locale = resources.getConfiguration().locale;
            jsonObject.put("os_language", locale.getLanguage());
            jsonObject.put("country", locale.getCountry());
            jsonObject.put("dpi", displayMetrics.densityDpi);
            jsonObject.put("screen_width", displayMetrics.widthPixels);
            jsonObject.put("android_id", DeviceIdProvider.androidId(context));
            jsonObject.put("google_aid", DeviceIdProvider.googleAid(context));
            jsonObject.put("is_upgrade_user", PackageUtils.hasBeenUpdated(context, packageInfo));
            jsonObject.put("net", NetworkTypeProvider.getNetworkType(context));
            jsonObject.put("install_days", InstallDaysCalculator.calculate(context, System.currentTimeMillis()));
            jsonObject.put("screen_height", displayMetrics.heightPixels);
            jsonObject.put("version_name", packageInfo.versionName);
            jsonObject.put("version_code", packageInfo.versionCode);
            // Empty or null build strings are replaced by the empty default.
            jsonObject.put("os_version", TextUtils.isEmpty(Build.VERSION.RELEASE) ? defaultValue : Build.VERSION.RELEASE);
            jsonObject.put("os", osName);
            jsonObject.put("phone_model", TextUtils.isEmpty(Build.MODEL) ? defaultValue : Build.MODEL);
            jsonObject.put("imsi", DeviceIdProvider.imsi(context));
            jsonObject.put("imei", DeviceIdProvider.imei(context));
            jsonObject.put("product_id", ProductIdProvider.getProductId(context));
            TrackingConfig trackingConfig = TrackingConfig.getInstance(context);
            jsonObject.put("channel", trackingConfig.getChannel());
            jsonObject.put("media_source", trackingConfig.getMediaSource());
            jsonObject.put("campaign", trackingConfig.getMediaCampaign());
            jsonObject.put("adset", trackingConfig.getAdsetKey());
            jsonObject.put("adgroup", trackingConfig.getAdgroupKey());
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static RequestBody buildRequestBody(final String data)
    {
        // The map has exactly one entry, so the form body holds a single request_data field.
        HashMap<String, String> params = new HashMap<String, String>()
        {
            {
                put("request_data", data);
            }
        };
        FormBody.Builder builder = new FormBody.Builder();
        for (String key : params.keySet())
        {
            builder.add(key, params.get(key));
        }
        return builder.build();
    }

    /**
     * When hashSign is true, the sign is the MD5 of salt + data + salt + timestamp + salt using
     * signSaltA. Otherwise signSaltB is sent unchanged.
     */
    public static Headers buildSignHeaders(String requestData, boolean hashSign)
    {
        // The same timestamp goes into the hashed string and into the timestamp header, so the two
        // match.
        long timestamp = System.currentTimeMillis();
        String signSalt = RequestParams.signSaltB;
        if (hashSign)
        {
            signSalt = RequestParams.signSaltA;
            // For example, with data "{}" at time 1000, the hashed string is saltA + "{}" + saltA
            // + "1000" + saltA. getBytes encodes it with the platform default charset before
            // hashing.
            signSalt = Md5Util.md5((signSalt + requestData + signSalt + timestamp + signSalt).getBytes());
        }
        // Copied into an effectively final local so that the anonymous map initializer can read
        // it.
        String sign = signSalt;

        // The three header names are fixed, and only the timestamp and the sign vary per call.
        return Headers.of(new HashMap<String, String>()
        {
            {
                put("s-encode-v1", "s232");
                put("s-encode-timestamp", String.valueOf(timestamp));
                put("s-encode-sign", sign);
            }
        });
    }
}
