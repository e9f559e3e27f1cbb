/*
 * Each constant pairs a numeric id with a label equal to its own name.
 */
package app.log

/**
 * The area a log line comes from; id is what a LogEntry stores and label what the log files show.
 */
enum class LogCategory(val id: Int, val label: String) {
    LIFECYCLE(0, "LIFECYCLE"),
    BILLING(1, "BILLING")
}
