/*
 * Immutable holder for five boolean flags, set once in the constructor and read directly through
 * public final fields.
 */
package unnamed;

public class ConfigFlags {
    public final boolean flagA;
    public final boolean flagB;
    public final boolean flagC;
    public final boolean flagD;
    public final boolean flagE;

    public ConfigFlags(boolean flagA, boolean flagB, boolean flagC, boolean flagD, boolean flagE) {
        this.flagA = flagA;
        this.flagB = flagB;
        this.flagC = flagC;
        this.flagD = flagD;
        this.flagE = flagE;
    }
}
