/*
 * Holds an item's required name plus optional stats; the constructor rejects null and toString
 * returns the name.
 */
package unnamed;

public class NamedItem {
    final String name;
    String category;
    float price;
    float power;
    int level;
    float weight;
    String iconName;

    public NamedItem(String name) {
        if (name == null) {
            throw new IllegalArgumentException("name cannot be null.");
        }
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
