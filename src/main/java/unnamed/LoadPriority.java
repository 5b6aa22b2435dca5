/*
 * Orders event upload urgency; each constant's value equals its ordinal, so fromId maps 1 to now
 * and 2 to lazy, and any other id falls back to common.
 */
package unnamed;

// 加载优先级
public enum LoadPriority {

    common(0),
    now(1),
    lazy(2);

    private int value;

    LoadPriority(int value) {
        this.value = value;
    }

    public static LoadPriority fromId(int id) {
        if (id == now.ordinal()) {
            return now;
        }
        if (id == lazy.ordinal()) {
            return lazy;
        }
        return common;
    }

    public int getId() {
        return value;
    }
}
