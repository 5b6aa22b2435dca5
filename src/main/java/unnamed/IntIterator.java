/*
 * Adapts an int-producing iterator to Iterator<Integer>: next boxes the value of the subclass's
 * nextInt through nextBoxed, and remove always throws. Subclasses also supply hasNext.
 */
package unnamed;

import java.util.Iterator;

public abstract class IntIterator implements Iterator<Integer> {
    @Override
    public Integer next() {
        return nextBoxed();
    }

    public final Integer nextBoxed() {
        return nextInt();
    }

    public abstract int nextInt();

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
