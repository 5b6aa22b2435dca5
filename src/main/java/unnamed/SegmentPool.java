/*
 * Shared pool of reusable Segment objects, capped at 65536 bytes and counted as 8192 bytes per
 * segment, so it holds at most 8. take pops the list head or creates a new Segment, and recycle
 * pushes a detached, unshared segment back with its pos and limit reset.
 */
package unnamed;

public final class SegmentPool {
    public static final SegmentPool instance;

    private static Segment firstSegment;
    private static long byteCount;

    private SegmentPool() {
    }

    static {
        instance = new SegmentPool();
    }

    public final Segment take() {
        synchronized (this){
            Segment segment = firstSegment;
            if (segment != null) {
                firstSegment = segment.next;
                segment.next = null;
                byteCount = byteCount - 8192;
                return segment;
            }
        }
        return new Segment();
    }

    public final void recycle(Segment rec) {
        // Only a segment unlinked from any list may be pooled; otherwise it throws.
        boolean unlinked = rec.next == null && rec.prev == null;
        if (!unlinked) {
            throw  new IllegalArgumentException("Failed requirement.");
        }
        if (!rec.shared) {
        synchronized (this) {
                    // Example: with 8 pooled, 65536 + 8192 > 65536, so the ninth segment is
                    // dropped and left to the garbage collector.
                    if (byteCount + 8192 > 65536L) {
                        return;
        }

            byteCount = byteCount + 8192;
            rec.next = firstSegment;
            rec.pos = 0;
            rec.limit = rec.pos;
            firstSegment = rec;
        }
    }

}
}
