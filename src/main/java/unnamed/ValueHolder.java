package unnamed;

/**
 * The item handed with a rewarded video's reward (AdEventListener.onAdFailed).
 */
public class ValueHolder {
}
