/*
 * Filters messages against a mutable minimum level before passing them to the subclass's write.
 * logLazy builds the text only after the check passes.
 */
package app.logging3

import org.koin.core.logger.Level as LogLevel

abstract class Logger(
    level: LogLevel
) {
    var level: LogLevel = level

    abstract fun write(level: LogLevel, msg: String)

    /**
     * Uses the Koin Level enum order, so an INFO threshold lets ERROR through but drops DEBUG.
     */
    fun isEnabled(lvl: LogLevel): Boolean = level <= lvl

    fun logLazy(lvl: LogLevel, msg: () -> String) {
        if (isEnabled(lvl)) write(lvl, msg())
    }

    fun log(lvl: LogLevel, msg: String) {
        if (isEnabled(lvl)) write(lvl, msg)
    }

    fun debug(msg: String) {
        log(LogLevel.DEBUG, msg)
    }

    fun info(msg: String) {
        log(LogLevel.INFO, msg)
    }

    fun warn(msg: String) {
        log(LogLevel.WARNING, msg)
    }

    fun error(msg: String) {
        log(LogLevel.ERROR, msg)
    }

}
