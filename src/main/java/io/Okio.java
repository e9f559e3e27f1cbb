package io;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

/**
 * Static entry points; every method forwards to Okio__OkioKt or Okio__JvmOkioKt.
 */
public abstract class Okio {
    public static final BufferedSink buffer(Sink sink) {
        return Okio__OkioKt.buffer(sink);
    }

    public static final BufferedSource buffer(Source source) {
        return Okio__OkioKt.buffer(source);
    }

    public static final boolean isAndroidGetsocketnameError(AssertionError assertionError) {
        return Okio__JvmOkioKt.isAndroidGetsocketnameError(assertionError);
    }

    /**
     * The Socket overloads declare IOException; the InputStream overload of source does not.
     */
    public static final Sink sink(Socket socket) throws IOException {
        return Okio__JvmOkioKt.sink(socket);
    }

    public static final Source source(InputStream inputStream) {
        return Okio__JvmOkioKt.source(inputStream);
    }

    public static final Source source(Socket socket) throws IOException {
        return Okio__JvmOkioKt.source(socket);
    }
}
