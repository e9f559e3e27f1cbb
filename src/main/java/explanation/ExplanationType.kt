/*
 * Two row kinds, whose fixed ids must stay distinct.
 */
package explanation

/**
 * The id is the RecyclerView view type of the row.
 */
enum class ExplanationType(val id: Int) {
    HEADER(0),
    ARTICLE(1)
}
