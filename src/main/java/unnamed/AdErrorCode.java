/*
 * Lists ad failure reasons, each with a numeric code and a message, plus an optional extra text
 * that toString appends.
 */
package unnamed;

import android.text.TextUtils;

public enum AdErrorCode {
    SdkNotEnabled(0, "sdk not enable"),
    ClientInterceptCancel(2, "client cancell"),
    AdOrderOffline(3, "AdOrder list is Offline"),
    AdOrderEmpty(4, "AdOrder list is empty"),
    AdOrderRequestError(5, "Request AdOrder list Error"),
    AdOrderDataError(6, "AdOrder list Data Error"),
    AdOrderUsed(7, "AdOrder list is fully used"),
    Other(8, "Other");
    

    private int code;
    private String message;
    private String extraMessage = "";
    
    private AdErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Stores the text on the enum constant itself, a single shared instance, so every later use of
     * that constant sees it until it is set again.
     */
    public AdErrorCode withExtra(String msg) {
        this.extraMessage = msg;
        return this;
    }
    
    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }

    public String getExtra() {
        return this.extraMessage;
    }

    @Override
    public String toString() {
        // Extra text follows the message with no separator; with none set, AdOrderEmpty prints
        // [errorCode:4,msg:AdOrder list is empty].
        return "[errorCode:" + this.code + ",msg:" + this.message + (TextUtils.isEmpty(this.extraMessage) ? "" : this.extraMessage) + "]";
    }
}
