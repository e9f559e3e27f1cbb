/*
 * A fragment whose dialog is still null counts as not showing.
 */
package app.util

import androidx.fragment.app.DialogFragment

object DialogUtils {
    /**
     * True while the fragment's dialog is on screen.
     */
    fun isShowing(fragment: DialogFragment): Boolean = fragment.dialog?.isShowing == true
}
