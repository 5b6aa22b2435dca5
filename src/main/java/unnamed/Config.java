package unnamed;

/**
 * The SDK's switches, read from the system properties of the same name; off unless set.
 */
public class Config {

    public static boolean getFlag(String name) {
        return Boolean.getBoolean(name);
    }
}
