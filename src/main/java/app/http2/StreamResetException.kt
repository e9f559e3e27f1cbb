/*
 * An IOException that carries the reset ErrorCode as a field and in its message.
 */
package app.http2

import java.io.IOException
import okhttp3.internal.http2.ErrorCode

class StreamResetException(
    @JvmField val errorCode: ErrorCode,
) : IOException("stream was reset: $errorCode")
