package ro.lorrivik.scoala.config.service.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class KeyDTOJsonAdapter(moshi: Moshi): JsonAdapter<KeyDTO>() {
	override fun fromJson(reader: JsonReader): KeyDTO {
		var sVS7f34ZSC: String? = null
		reader.beginObject()
		while (reader.hasNext()) {
			// Only index 0 is known; every other key is skipped together with its value.
			when (reader.selectName(options)) {
				0 -> {
					sVS7f34ZSC = stringAdapter.fromJson(reader)
						?: throw Util.unexpectedNull("sVS7f34ZSC", "sVS7f34ZSC", reader)
				}
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// Without the key this throws missingProperty; an explicit null has already thrown
		// unexpectedNull.
		return KeyDTO(
			sVS7f34ZSC = sVS7f34ZSC
				?: throw Util.missingProperty("sVS7f34ZSC", "sVS7f34ZSC", reader))
	}

	override fun toJson(writer: JsonWriter, value_: KeyDTO?) {
		writeDto(writer, value_)
	}

	internal fun writeDto(writer: JsonWriter, value_: KeyDTO?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("sVS7f34ZSC")
		stringAdapter.toJson(writer, value_.sVS7f34ZSC)
		writer.endObject()
	}

	private val options: JsonReader.Options = JsonReader.Options.of("sVS7f34ZSC")

	private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
		emptySet(), "sVS7f34ZSC")

	/**
	 * 28 = 21 for "GeneratedJsonAdapter(" + 6 for "KeyDTO" + 1 for ')'.
	 */
	override fun toString(): String = buildString(28) { append("GeneratedJsonAdapter(").append("KeyDTO").append(')') }
}
