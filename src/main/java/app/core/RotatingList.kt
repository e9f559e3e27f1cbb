/*
 * setItems replaces the list and resets to its first item; next advances the index modulo the
 * size.
 */
package app.core

/**
 * Hands out its items one at a time, starting with the first; next() moves on and wraps around.
 */
class RotatingList {

    private var items: List<String> = emptyList()
    private var index = 0

    fun setItems(items: List<String>) {
        this.items = items
        index = 0
    }

    /**
     * Throws when no items were set.
     */
    fun current(): String = items[index]

    fun next() {
        if (items.isNotEmpty()) {
            // For example, with three items the index runs 0, 1, 2, 0.
            index = (index + 1) % items.size
        }
    }
}
