package ro.lorrivik.scoala.config.service.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ObjectifyResponseDTOJsonAdapter(moshi: Moshi):
	JsonAdapter<ObjectifyResponseDTO>() {
	override fun fromJson(reader: JsonReader): ObjectifyResponseDTO {
		var pE5mS6uNoo: String? = null
		var iS5a6FPqRF: String? = null
		reader.beginObject()
		while (reader.hasNext()) {
			// Index 0 and 1 follow the order in options; swapping entries there would swap the
			// fields read.
			when (reader.selectName(options)) {
				0 -> {
					pE5mS6uNoo = stringAdapter.fromJson(reader)
						?: throw Util.unexpectedNull("pE5mS6uNoo", "pE5mS6uNoo", reader)
				}
				1 -> {
					iS5a6FPqRF = stringAdapter.fromJson(reader)
						?: throw Util.unexpectedNull("iS5a6FPqRF", "iS5a6FPqRF", reader)
				}
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// Both fields must appear; either one missing throws missingProperty, even when the other
		// is present.
		return ObjectifyResponseDTO(
			pE5mS6uNoo = pE5mS6uNoo
				?: throw Util.missingProperty("pE5mS6uNoo", "pE5mS6uNoo", reader),
			iS5a6FPqRF = iS5a6FPqRF
				?: throw Util.missingProperty("iS5a6FPqRF", "iS5a6FPqRF", reader))
	}

	override fun toJson(writer: JsonWriter, value_: ObjectifyResponseDTO?) {
		writeDto(writer, value_)
	}

	internal fun writeDto(writer: JsonWriter, value_: ObjectifyResponseDTO?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("pE5mS6uNoo")
		stringAdapter.toJson(writer, value_.pE5mS6uNoo)
		writer.name("iS5a6FPqRF")
		stringAdapter.toJson(writer, value_.iS5a6FPqRF)
		writer.endObject()
	}

	/**
	 * The order here sets the indices matched in fromJson.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("pE5mS6uNoo",
		"iS5a6FPqRF")

	private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
		emptySet(), "pE5mS6uNoo")

	/**
	 * 42 = 21 for "GeneratedJsonAdapter(" + 20 for the type name + 1 for ')'.
	 */
	override fun toString(): String = buildString(42) { append("GeneratedJsonAdapter(").append("ObjectifyResponseDTO").append(')') }
}
