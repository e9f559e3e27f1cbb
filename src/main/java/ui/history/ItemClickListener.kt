/*
 * The history list's host implements this to receive the LastExam of the tapped row.
 */
package ui.history

import ro.lorrivik.scoala.models.LastExam

/**
 * A tap on a history row.
 */
interface ItemClickListener {
    fun onItemClick(lastExam: LastExam)
}
