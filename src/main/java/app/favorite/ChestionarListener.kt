/*
 * A single callback, given the Chestionar of the row the user tapped.
 */
package app.favorite

import ro.lorrivik.scoala.models.Chestionar

/**
 * A tapped row of the favorites listing.
 */
interface ChestionarListener {
    fun onChestionarSelected(chestionar: Chestionar)
}
