/*
 * Implemented by each row kind; type.id gives the row's view type.
 */
package explanation

/**
 * One row of the explanation sheet's article list; the type picks the row layout.
 */
interface Explanation {
    val type: ExplanationType
}
