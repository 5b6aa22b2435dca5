/*
 * Marker carrying an immutable int level, which is 1 unless the constructor receives another
 * value.
 */
package unnamed;

public class Priority
    implements Marker {
    private final int level;

    public Priority() {
        this(1);
    }

    public Priority(int level) {
        this.level = level;
    }
}
