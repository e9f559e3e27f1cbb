package app.log

/**
 * The area a log line comes from.
 */
enum class LogCategory {
    LIFECYCLE,
    BILLING
}
