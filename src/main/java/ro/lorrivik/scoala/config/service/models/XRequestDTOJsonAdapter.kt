/*
 * Converts XRequestDTO to and from a JSON object with five string properties, all required and
 * non-null. fromJson matches each key against the options table by position, keeps the last value
 * seen for a repeated key, and builds the DTO only after the object closes. toJson writes the same
 * five keys in a fixed order through the one shared string adapter.
 */
package ro.lorrivik.scoala.config.service.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class XRequestDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<XRequestDTO>() {
    /**
     * The when branches in fromJson depend on this order: selectName returns 0 for the first key
     * through 4 for the last, and -1 for any other key. Reordering this list without changing the
     * branches would put values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("mpkDNDNj0o", "ac1p9GP9C1",
        "pgL6rJXBoe", "dihClOt7Rc", "dTiFbdwifM")

    /**
     * One String adapter is shared by all five properties, in both directions.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "mpkDNDNj0o")

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("XRequestDTO").append(')')
    }

    override fun fromJson(reader: JsonReader): XRequestDTO {
        // Each slot stays null until its key is read, which is how the constructor call below
        // tells a missing key from a present one.
        var mpkDNDNj0o: String? = null
        var ac1p9GP9C1: String? = null
        var pgL6rJXBoe: String? = null
        var dihClOt7Rc: String? = null
        var dTiFbdwifM: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a known key fails at once with unexpectedNull rather than being
                // stored, so a null value and an absent key raise different exceptions.
                0 -> mpkDNDNj0o = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("mpkDNDNj0o", "mpkDNDNj0o", reader)
                1 -> ac1p9GP9C1 = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("ac1p9GP9C1", "ac1p9GP9C1", reader)
                2 -> pgL6rJXBoe = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("pgL6rJXBoe", "pgL6rJXBoe", reader)
                3 -> dihClOt7Rc = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("dihClOt7Rc", "dihClOt7Rc", reader)
                4 -> dTiFbdwifM = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("dTiFbdwifM", "dTiFbdwifM", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well leaves the reader at the next name, so extra keys
                    // in the input do not break parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any key never seen throws missingProperty here. For example, an object with only four of
        // the five keys fails on the first missing one in argument order, even though the other
        // four are valid.
        return XRequestDTO(
            mpkDNDNj0o = mpkDNDNj0o ?: throw Util.missingProperty("mpkDNDNj0o", "mpkDNDNj0o",
                reader),
            ac1p9GP9C1 = ac1p9GP9C1 ?: throw Util.missingProperty("ac1p9GP9C1", "ac1p9GP9C1",
                reader),
            pgL6rJXBoe = pgL6rJXBoe ?: throw Util.missingProperty("pgL6rJXBoe", "pgL6rJXBoe",
                reader),
            dihClOt7Rc = dihClOt7Rc ?: throw Util.missingProperty("dihClOt7Rc", "dihClOt7Rc",
                reader),
            dTiFbdwifM = dTiFbdwifM ?: throw Util.missingProperty("dTiFbdwifM", "dTiFbdwifM",
                reader),
        )
    }

    /**
     * A null DTO is rejected; wrapping the adapter with nullSafe() lets null be written instead.
     */
    override fun toJson(writer: JsonWriter, value_: XRequestDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options table.
        writer.beginObject()
        writer.name("mpkDNDNj0o")
        stringAdapter.toJson(writer, value_.mpkDNDNj0o)
        writer.name("ac1p9GP9C1")
        stringAdapter.toJson(writer, value_.ac1p9GP9C1)
        writer.name("pgL6rJXBoe")
        stringAdapter.toJson(writer, value_.pgL6rJXBoe)
        writer.name("dihClOt7Rc")
        stringAdapter.toJson(writer, value_.dihClOt7Rc)
        writer.name("dTiFbdwifM")
        stringAdapter.toJson(writer, value_.dTiFbdwifM)
        writer.endObject()
    }
}
