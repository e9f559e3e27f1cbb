/*
 * Holds a result made of a category list, an optional map from category to questions, and four
 * integer counters named for categories A through D. By default these are empty, null and zero.
 */
package ro.lorrivik.scoala.models

import androidx.annotation.Keep

import app.data.Category

import java.util.EnumMap

@Keep
data class FavoriteChestionarsResult(var categories: List<Category> = emptyList(),
                                     var map: EnumMap<Category, List<Chestionar>>? = null,
                                     var favACount: Int = 0,
                                     var favBCount: Int = 0,
                                     var favCCount: Int = 0,
                                     var favDCount: Int = 0)
