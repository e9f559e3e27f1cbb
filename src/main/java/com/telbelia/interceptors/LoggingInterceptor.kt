package com.telbelia.interceptors

import androidx.annotation.Keep
import gb.a0_2
import gb.d0_2
import gb.u_2
import gb.w_2
import java.io.EOFException
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit
import mb.e_2
import pb.o_2
import ub.b_2

@Keep
class LoggingInterceptor @JvmOverloads constructor(private val logger: Logger = Logger.default) : w_2 {

    @Volatile
    private var level: Level = Level.NONE

    /** Change the level at which this interceptor logs.  */
    fun setLevel(level: Level?): LoggingInterceptor {
        // Null is rejected outright; pass Level.NONE to turn logging off.
        if (level == null) throw NullPointerException("level == null. Use Level.NONE instead.")
        this.level = level
        return this
    }

    @Keep
    enum class Level {
        /** No logs.  */
        NONE,
        /** Logs request and response lines. */
        BASIC,
        /** Logs request and response lines and their respective headers. */
        HEADERS,
        /** Logs request and response lines and their respective headers and bodies (if present). */
        BODY
    }

    interface Logger {
        fun log(message: String)

        companion object LoggerCompanion {
            private val DEFAULT_LOGGER: Logger = object : Logger {
                override fun log(message: String) {
                    o_2.a.g().k(message, 4, null)
                }

                override fun logBody(obj: String) {
                    l6.a_2.a(obj)
                }
            }

            /** A [Logger] defaults output appropriate for the current platform. */
            val default : Logger
                get() = DEFAULT_LOGGER
        }

        fun logBody(message: String)
    }

    override fun intercept(chain: w_2.a_2): d0_2 {
        // Read the volatile field once, so a concurrent setLevel cannot change the level partway
        // through one call.
        val level = this.level

        val request = chain.g()
        // At NONE, nothing is logged and chain.b is called directly.
        if (level == Level.NONE) {
            return chain.b(request)
        }

        val logBody = level == Level.BODY
        // BODY includes everything HEADERS logs.
        val logHeaders = logBody || level == Level.HEADERS

        val requestBody = request.a()
        val hasRequestBody = requestBody != null

        val connection = chain.a()
        // Falls back to an HTTP/1.1 label when chain.a() is null.
        val protocol = connection?.a() ?: a0_2.HTTP_1_1
        var requestStartMessage =
            "--> " + request.g() + ' '.toString() + request.k() + ' '.toString() + protocol
        // The byte count goes on the start line only when headers are not logged; HEADERS mode
        // logs Content-Length separately.
        if (!logHeaders && hasRequestBody) {
            requestStartMessage += " (" + requestBody!!.a().toString() + "-byte body)"
        }
        logger.log(requestStartMessage)

        if (logHeaders) {
            if (hasRequestBody) {
                if (requestBody!!.b() != null) {
                    logger.log("Content-Type: " + requestBody.b())
                }
                // A length of -1 means unknown, so no Content-Length line is logged.
                if (requestBody.a() != -1L) {
                    logger.log("Content-Length: " + requestBody.a())
                }
            }

            val headers = request.e()
            var i = 0
            val count = headers.size()
            while (i < count) {
                val name = headers.e(i)
                // Skip headers from the request body as they are explicitly logged above.
                if (!"Content-Type".equals(name, ignoreCase = true) && !"Content-Length".equals(
                        name,
                        ignoreCase = true
                    )
                ) {
                    logger.log(name + ": " + headers.k(i))
                }
                i++
            }

            if (logBody && hasRequestBody) {
                // Any Content-Encoding other than identity is treated as encoded, and the body is
                // not printed.
                if (bodyEncoded(request.e())) {
                    logger.log("--> END " + request.g() + " (encoded body omitted)")
                } else {
                    val buffer = b_2()
                    requestBody!!.g(buffer)

                    var charset = UTF8
                    val contentType = requestBody.b()
                    if (contentType != null) {
                        charset = contentType.a(UTF8)
                    }

                    // A blank line separates the headers from the body.
                    logger.log("")

                    if (isProbablyUtf8(buffer)) {
                        logger.logBody(buffer.M0(charset))
                        logger.log(
                            "--> END " + request.g() + " (" + requestBody.a()
                                .toString() + "-byte body)"
                        )
                    } else {
                        logger.log(
                            "--> END " + request.g() + " (binary " + requestBody.a()
                                .toString() + "-byte body omitted)"
                        )
                    }
                }
            } else {
                logger.log("--> END " + request.g())
            }
        }
        // Timing covers only the chain.b call, not the request logging above.
        val startNs = System.nanoTime()
        val response: d0_2
        try {
            response = chain.b(request)
        } catch (e: Exception) {
            logger.log("<-- HTTP FAILED: $e")
            throw e
        }

        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)

        val responseBody = response.a()
        val contentLength = responseBody.a()
        val bodySize =
            if (contentLength != -1L) contentLength.toString() + "-byte" else "unknown-length"
        logger.log(
            "<-- " + response.e()
                .toString() + ' '.toString() + response.x() + ' '.toString() + response.m0()
                .k() + " (" + tookMs + "ms" + (if (!logHeaders) ", $bodySize body" else "") + ')'.toString()
        )

        if (logHeaders) {
            val headers = response.n()
            var i = 0
            val count = headers.size()
            while (i < count) {
                logger.log(headers.e(i) + ": " + headers.k(i))
                i++
            }

            if (logBody && e_2.b(response)) {
                if (bodyEncoded(response.n())) {
                    logger.log("<-- END HTTP (encoded body omitted)")
                } else {
                    val source = responseBody.d()
                    source.l(Long.MAX_VALUE) // Buffer the entire body.
                    val buffer = source.j()

                    var charset = UTF8
                    val contentType = responseBody.b()
                    if (contentType != null) {
                        charset = contentType.a(UTF8)
                    }

                    // A binary body returns early, so the closing "END HTTP (n-byte body)" line is
                    // never written.
                    if (!isProbablyUtf8(buffer)) {
                        logger.log("")
                        logger.log("<-- END HTTP (binary " + buffer.R0() + "-byte body omitted)")
                        return response
                    }

                    // Only a declared length of 0 skips the text; an unknown length of -1 still
                    // prints it.
                    if (contentLength != 0L) {
                        logger.log("")
                        logger.logBody(buffer.clone().M0(charset))
                    }

                    logger.log("<-- END HTTP (" + buffer.R0() + "-byte body)")
                }
            } else {
                logger.log("<-- END HTTP")
            }
        }

        return response
    }

    private fun bodyEncoded(headers: u_2): Boolean {
        val contentEncoding = headers.a("Content-Encoding")
        // A missing header or "identity" in any letter case both count as unencoded.
        return contentEncoding != null && !contentEncoding.equals("identity", ignoreCase = true)
    }

    companion object Companion {
        private val UTF8 = Charset.forName("UTF-8")

        /**
         * Returns true if the body in question probably contains human readable text. Uses a small sample
         * of code points to detect unicode control characters commonly used in binary file signatures.
         */
        fun isProbablyUtf8(buffer: b_2): Boolean {
            // A multi-byte sequence cut off by the 64-byte limit ends in EOFException and returns
            // false.
            try {
                val prefix = b_2()
                // Samples at most 64 bytes; for example, a 10-byte body is sampled whole.
                val byteCount = if (buffer.R0() < 64L) buffer.R0() else 64L
                buffer.i(prefix, 0L, byteCount)
                // Checks at most 16 code points, stopping early if the sample runs out.
                for (i in 0 until 16) {
                    if (prefix.H()) {
                        break
                    }
                    val codePoint = prefix.P0()
                    // Tab, newline and other whitespace control characters are still accepted as
                    // text.
                    if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                        return false
                    }
                }
                return true
            } catch (e: EOFException) {
                return false // Truncated UTF-8 sequence.
            }

        }
    }
}
