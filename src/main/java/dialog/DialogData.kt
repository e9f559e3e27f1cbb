/*
 * Both payload fields are optional, so a reader checks type before using either.
 */
package dialog

/**
 * A message for the user: ERROR carries a detail text, MESSAGE a string resource.
 */
class DialogData(val type: DialogType, val detail: String? = null, val messageRes: Int? = null)

enum class DialogType {
    MESSAGE,
    ERROR
}
