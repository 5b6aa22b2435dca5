/*
 * Immutable value object: the constructor stores ten arguments, nine strings and an int priority,
 * in public final fields without checks, so null values are stored as given.
 */
package unnamed;

public class TrackingParams {
    public final String campaignId;
    public final String campaignName;
    public final String adGroupId;
    public final String sourceName;
    public final String sourceId;
    public final String mediaType;
    public final String creativeId;
    public final String placement;
    public final int priority;
    public final String token;

    /**
     * Nine string parameters share one type, so a swapped pair compiles and silently mislabels
     * data; keep call sites in exactly this order.
     */
    public TrackingParams(String campaignId, String campaignName,
                          String adGroupId, String sourceName,
                          String sourceId, String mediaType,
                          String creativeId, String placement,
                          int priority, String token) {
        this.campaignId = campaignId;
        this.campaignName = campaignName;
        this.adGroupId = adGroupId;
        this.sourceName = sourceName;
        this.sourceId = sourceId;
        this.mediaType = mediaType;
        this.creativeId = creativeId;
        this.placement = placement;
        this.priority = priority;
        this.token = token;
    }
}
