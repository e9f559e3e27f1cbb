/*
 * Holds an optional close handler; null by default, so callers null-check it.
 */
package di.core

data class Callbacks(
    val onClose: ((Any?) -> Unit)? = null,
)
