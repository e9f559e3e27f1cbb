package ro.lorrivik.scoala.config.service.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ARequestDTOJsonAdapter(moshi: Moshi): JsonAdapter<ARequestDTO>() {
	override fun fromJson(reader: JsonReader): ARequestDTO {
		var ac1p9GP9C1: String? = null
		var pE5mS6uNoo: String? = null
		var mpkDNDNj0o: String? = null
		reader.beginObject()
		while (reader.hasNext()) {
			// selectName returns the key's index in options, so these branch numbers must follow
			// that order; -1 means the key is not listed.
			when (reader.selectName(options)) {
				0 -> {
					ac1p9GP9C1 = stringAdapter.fromJson(reader)
						?: throw Util.unexpectedNull("ac1p9GP9C1", "ac1p9GP9C1", reader)
				}
				1 -> {
					pE5mS6uNoo = stringAdapter.fromJson(reader)
						?: throw Util.unexpectedNull("pE5mS6uNoo", "pE5mS6uNoo", reader)
				}
				2 -> {
					mpkDNDNj0o = stringAdapter.fromJson(reader)
						?: throw Util.unexpectedNull("mpkDNDNj0o", "mpkDNDNj0o", reader)
				}
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// A key left out throws missingProperty here; a key present with JSON null has already
		// thrown unexpectedNull above.
		return ARequestDTO(
			ac1p9GP9C1 = ac1p9GP9C1
				?: throw Util.missingProperty("ac1p9GP9C1", "ac1p9GP9C1", reader),
			pE5mS6uNoo = pE5mS6uNoo
				?: throw Util.missingProperty("pE5mS6uNoo", "pE5mS6uNoo", reader),
			mpkDNDNj0o = mpkDNDNj0o
				?: throw Util.missingProperty("mpkDNDNj0o", "mpkDNDNj0o", reader))
	}

	override fun toJson(writer: JsonWriter, value_: ARequestDTO?) {
		writeDto(writer, value_)
	}

	internal fun writeDto(writer: JsonWriter, value_: ARequestDTO?) {
		// A null value throws instead of writing JSON null; wrap the adapter with nullSafe() to
		// allow it.
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("ac1p9GP9C1")
		stringAdapter.toJson(writer, value_.ac1p9GP9C1)
		writer.name("pE5mS6uNoo")
		stringAdapter.toJson(writer, value_.pE5mS6uNoo)
		writer.name("mpkDNDNj0o")
		stringAdapter.toJson(writer, value_.mpkDNDNj0o)
		writer.endObject()
	}

	/**
	 * The order must match the branch numbers in fromJson: 0, 1, 2.
	 */
	private val options: JsonReader.Options =
		JsonReader.Options.of("ac1p9GP9C1", "pE5mS6uNoo", "mpkDNDNj0o")

	private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
		emptySet(), "ac1p9GP9C1")

	/**
	 * Capacity 33 is the exact length: 21 for "GeneratedJsonAdapter(", 11 for the type name, 1 for
	 * ')'.
	 */
	override fun toString(): String = buildString(33) { append("GeneratedJsonAdapter(").append("ARequestDTO").append(')') }
}
