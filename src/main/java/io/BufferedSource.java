/*
 * Declares a buffered byte source that extends the local Source and NIO's ReadableByteChannel. Its
 * read and require methods declare EOFException as a checked exception. The request, indexOf,
 * indexOfElement, skip, select, rangeEquals, exhausted and readAll methods declare no checked
 * exception.
 */
package io;

import java.io.EOFException;
import java.nio.channels.ReadableByteChannel;
import okio.Buffer;
import okio.ByteString;
import okio.Options;

public interface BufferedSource extends Source, ReadableByteChannel {
    Buffer buffer();

    boolean request(long byteCount);

    void require(long byteCount) throws EOFException;

    byte readByte() throws EOFException;

    short readShort() throws EOFException;

    int readInt() throws EOFException;

    long indexOf(ByteString bytes);

    long readLong() throws EOFException;

    long readAll(Sink sink);

    void skip(long byteCount);

    ByteString readByteString(long byteCount) throws EOFException;

    byte[] readByteArray(long byteCount) throws EOFException;

    boolean rangeEquals(long offset, ByteString bytes);

    int select(Options options);

    String readUtf8(long byteCount) throws EOFException;

    String readUtf8Line() throws EOFException;

    long indexOfElement(ByteString targetBytes);

    boolean exhausted();

}
