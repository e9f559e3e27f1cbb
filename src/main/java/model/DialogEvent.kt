package model

/**
 * A message dialog request: string resource ids for the title and message, and optional format
 * arguments for the message.
 */
class DialogEvent(
    val titleRes: Int,
    val messageRes: Int,
    val args: Array<Any>?
)
