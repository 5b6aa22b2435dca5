/*
 * Declares lookups for a config value, keyed ints with defaults, source and enablement.
 */
package unnamed;

public interface AdConfigReader {
    String getValue();

    public int getInt(String key, int defaultValue);

    String getSource();

    boolean isEnabled();
}
