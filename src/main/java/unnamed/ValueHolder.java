package unnamed;

/**
 * The item handed with a rewarded video's reward (AdEventListener.onAdRewarded).
 */
public class ValueHolder {
}
