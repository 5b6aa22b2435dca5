package unnamed;

/**
 * Exposes a read-only count and a settable priority.
 */
public interface PrioritySource {
    int getCount();

    int getPriority();

    void setPriority(int priority);
}
