package app.data

import java.util.EnumMap

/**
 * Everything starts empty: the three nullable fields are null, and chestionare is an empty
 * EnumMap.
 */
data class DBResult(
    var codulRutier: List<Legislation>? = null,
    var regulamentRutier: List<Legislation>? = null,
    var signs: HashMap<String, Any>? = null,
    val chestionare: EnumMap<ChestionarCategory, Any> = EnumMap(ChestionarCategory::class.java),
)
