package unnamed;

/**
 * The A/B-test settings: the user's lose rate and the settable A/B-test value.
 */
public interface AbTestConfig {
    int getAbTest();

    int getLoseRate();

    void setAbTest(int value);
}
