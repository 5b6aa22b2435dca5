/*
 * Adapts a blocking InputStream to the ByteSource interface by filling the tail segment of the
 * sink buffer directly. Each read checks the timeout, copies at most what fits in that one
 * segment, and updates the segment limit and the buffer size itself.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

final class InputStreamSource implements ByteSource {
  private final InputStream input;
  private final Timeout timeout;

  public long read(Buffer sink, long byteCount) throws IOException {
    NullChecks.checkNotNull(sink, "sink");
    if(!(byteCount >= 0L)) {
      throw new IllegalArgumentException("byteCount < 0: " + byteCount);
    } else if(byteCount == 0L) {
      return 0L;
    } else {
      try {
        this.timeout.throwIfReached();
        Segment tail = sink.writableSegment(1);
        // The read is bounded by the room left in the 8192-byte segment: with a limit of 8000 and
        // a request for 1000, only 192 bytes are read, so callers must loop.
        int maxToCopy = (int)Math.min(byteCount, 8192 - tail.limit);
        int bytesRead = this.input.read(tail.data, tail.limit, maxToCopy);
        // End of stream is passed on as -1 and leaves the sink unchanged.
        if(bytesRead == -1) {
          return -1L;
        } else {
          tail.limit += bytesRead;
          sink.setSize(sink.size() + bytesRead);
          return bytesRead;
        }
      } catch (AssertionError error) {
        // An AssertionError that IoErrors classes as a socket error is rethrown wrapped in an
        // IOException; any other AssertionError propagates unchanged.
        if(!IoErrors.isSocketError(error)) {
          throw error;
        } else {
          throw new IOException(error);
        }
      }
    }
  }

  public void close() throws IOException {
    this.input.close();
  }

  public Timeout timeout() {
    return this.timeout;
  }

  public String toString() {
    return "source(" + this.input + ')';
  }

  public InputStreamSource(InputStream input, Timeout timeout) {
    NullChecks.checkNotNull(input, "input");
    NullChecks.checkNotNull(timeout, "timeout");
    this.input = input;
    this.timeout = timeout;
  }
}
