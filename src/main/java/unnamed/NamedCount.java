/*
 * Immutable record of a name with a count and a level, all set in the constructor.
 */
package unnamed;

class NamedCount {
    public final String name;
    public final int count;
    public final int level;

    public NamedCount(String name, int count, int level) {
        this.name = name;
        this.count = count;
        this.level = level;
    }
}
