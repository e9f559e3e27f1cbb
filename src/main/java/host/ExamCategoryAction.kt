/*
 * Passed to ExamCategoryListener.handleAction together with the premium prompt flag.
 */
package host

/**
 * Why the exam screen hands control back to its host: the finish dialog's exit, a rating, or the
 * exit dialog.
 */
enum class ExamCategoryAction {
    EXIT,
    RATE,
    EXAM_END
}
