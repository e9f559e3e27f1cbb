/*
 * Reads and writes a JSON object whose only known field is the integer count, for
 * FacebookLikeCountDTO. Parsing walks the object's names against a prebuilt options table and
 * fills count through the shared Int adapter. It checks that count is present only after the
 * object closes, so key order and extra keys do not matter.
 */
package ro.lorrivik.scoala.menu.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FacebookLikeCountDTOJsonAdapter(
        moshi: Moshi
) : JsonAdapter<FacebookLikeCountDTO>() {
  /**
   * selectName returns 0 for count, its index here, and -1 for any name not in this table.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("count")

  private val countAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, kotlin.collections.emptySet(),
      "count")

  override fun fromJson(reader: JsonReader): FacebookLikeCountDTO {
    var count: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
              // An explicit JSON null for count fails here, while a missing key fails below when
              // the object is built.
              count = countAdapter.fromJson(reader) ?:
                  throw Util.unexpectedNull("count", "count", reader)
            }
        -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              reader.skipValue()
            }
      }
    }
    reader.endObject()
    // If count appears twice, the later value wins.
    return FacebookLikeCountDTO(
        count = count ?: throw Util.missingProperty("count", "count", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: FacebookLikeCountDTO?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("count")
    countAdapter.toJson(writer, value.count)
    writer.endObject()
  }

  override fun toString(): String {
    return buildString(42) {
        append("GeneratedJsonAdapter(").append("FacebookLikeCountDTO").append(')')
      }
  }
}
