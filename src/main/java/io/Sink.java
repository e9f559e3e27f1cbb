/*
 * Declares the write side of the byte stream contract, taking okio Buffers together with a byte
 * count.
 */
package io;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;
import okio.Buffer;
import okio.Timeout;

public interface Sink extends Closeable, Flushable {
    /**
     * The override drops Closeable's IOException, so callers can close without a try block.
     */
    void close();

    void flush() throws IOException;

    Timeout timeout();

    void write(Buffer source, long byteCount);
}
