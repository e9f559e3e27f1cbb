/*
 * The numbers are fixed per constant, so reordering the constants changes ordinal but not id().
 */
package app.data

/**
 * The two legislation texts. id() is the first part of a question's article reference
 * ("type-chapter-article") in the quiz data.
 */
enum class LegislationType(private val id: Int) {
    ROAD_CODE(1),
    ROAD_RULES(2);

    fun id(): Int = id
}
