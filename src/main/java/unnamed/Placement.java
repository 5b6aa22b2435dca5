package unnamed;

/**
 * Where an ad is placed; tells its format.
 */
public interface Placement {

    AdFormat getFormat();
}
