/*
 * Declares the read side of the byte stream contract, filling an okio Buffer.
 */
package io;

import java.io.Closeable;
import java.io.IOException;
import okio.Buffer;
import okio.Timeout;

public interface Source extends Closeable {
    void close() throws IOException;

    /**
     * Unlike close, read declares no checked exception.
     */
    long read(Buffer sink, long byteCount);

    Timeout timeout();
}
