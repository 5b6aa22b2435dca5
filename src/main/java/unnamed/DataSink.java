package unnamed;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

/**
 * 最底层的接口,支持写入数据
 * Receives a stream of bytes.
 */
public interface DataSink extends Closeable, Flushable {
    /**
     * 从 source 中写入 byteCount 个字节
     */
    void write(Buffer source, long byteCount) throws IOException;

    /**
     * 将数据传出去
     */
    @Override
    void flush() throws IOException;

    /**
     * Returns the timeout for this sink.
     */
    Timeout timeout();

    /**
     * 关闭流
     */
    @Override
    void close() throws IOException;
}
