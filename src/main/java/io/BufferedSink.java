/*
 * Declares a buffered byte sink that combines the local Sink contract with NIO's
 * WritableByteChannel. Its write methods return BufferedSink, so calls can be chained on one
 * expression.
 */
package io;

import java.io.IOException;
import java.nio.channels.WritableByteChannel;
import okio.Buffer;
import okio.ByteString;

public interface BufferedSink extends Sink, WritableByteChannel {

    /**
     * Returns this sink's internal buffer.
     */
    Buffer buffer();

    BufferedSink write(byte[] source);

    BufferedSink write(byte[] source, int offset, int byteCount);

    BufferedSink write(ByteString byteString);

    BufferedSink writeUtf8(String string);

    BufferedSink writeUtf8(String string, int beginIndex, int endIndex);

    BufferedSink writeShort(int shortValue);

    BufferedSink writeInt(int i);

    BufferedSink writeLong(long v);

    BufferedSink writeDecimalLong(long v);

    /**
     * Redeclared with IOException to match Sink.flush and Flushable.flush. Unlike the write
     * methods, it returns nothing, so it ends a chain.
     */
    @Override
    void flush() throws IOException;

    BufferedSink writeByte(int byteValue);
}
