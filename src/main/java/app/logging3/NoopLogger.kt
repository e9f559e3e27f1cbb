/*
 * A Logger at level NONE whose write discards every message.
 */
package app.logging3

import org.koin.core.logger.Level as LogLevel

class NoopLogger : Logger(LogLevel.NONE) {
    override fun write(level: LogLevel, msg: String) {
    }
}
