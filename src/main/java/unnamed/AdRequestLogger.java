/*
 * Sends ad request outcomes as tracker events. Failures carry an error code and a user id,
 * successes carry an order number and a trace id, and both go through one shared builder routine.
 */
package unnamed;

import android.text.TextUtils;

public class AdRequestLogger {

    public static void logRequestFail(String errCode, String moduleId, String userId) {
        reportEvent(errCode, "ab_request_fail", moduleId, userId, "", "");
    }

    public static void logRequestSuccess(String moduleIds, String orderNum, String traceId) {
        reportEvent("", "ab_request_success", moduleIds, "", orderNum, traceId);
    }

    /**
     * Gets the event builder for the event name from the log manager, fills five fields and sends
     * it. Empty or null strings become "", except server_ids, which is passed on as given.
     */
    private static void reportEvent(String errCode, String eventName, String moduleId, String userId, String orderNum, String traceId) {
        TrackerEvent builder = AdLogManager.getInstance().getHandler(eventName);
        builder.put("ab_reason", TextUtils.isEmpty(errCode) ? "" : errCode);
        builder.put("eb_key1", TextUtils.isEmpty(userId) ? "" : userId);
        builder.put("server_ids", moduleId);
        builder.put("eb_key2", TextUtils.isEmpty(orderNum) ? "" : orderNum);
        builder.put("user_trace_id", TextUtils.isEmpty(traceId) ? "" : traceId);
        builder.send();
    }

    public static void setLevel(int levelLog) {
        AdLogManager.getInstance().setLevel(levelLog);
    }
}
