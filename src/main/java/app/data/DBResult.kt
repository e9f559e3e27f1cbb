package app.data

import java.util.EnumMap
import ro.lorrivik.scoala.models.Chestionar
import ro.lorrivik.scoala.models.Sign

/**
 * Everything starts empty: the three nullable fields are null, and questionnaires is an empty
 * EnumMap.
 */
data class DBResult(
    var roadCode: List<Legislation>? = null,
    var trafficRegulation: List<Legislation>? = null,
    var signs: HashMap<Any?, List<Sign>>? = null,
    val questionnaires: EnumMap<Category, List<Chestionar>> = EnumMap(Category::class.java),
)
