/*
 * Each constant fixes its exam's size, duration and mistake allowance in that argument order, and
 * passingCount derives the pass mark from them.
 */
package app.data

/**
 * Exam categories. Each exam picks questionCount questions of its category, lasts duration minutes
 * and is failed by more than maxMistakes wrong answers. The enum names are stored (bundles, prefs,
 * history), so they must not change.
 */
enum class Category(val questionCount: Int, val duration: Int, val maxMistakes: Int) {
    A(26, 30, 4),
    B(26, 30, 4),
    C(26, 30, 4),
    D(26, 30, 4);

    /**
     * Correct answers needed to pass, e.g. 22 of 26 with 4 mistakes allowed.
     */
    fun passingCount(): Int = questionCount - maxMistakes
}
