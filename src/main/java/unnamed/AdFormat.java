package unnamed;

/**
 * An ad's format; unknown while no placement is set.
 */
public enum AdFormat {
    unknown
}
