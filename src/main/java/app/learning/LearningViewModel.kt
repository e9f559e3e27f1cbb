/*
 * Adds to FragmentDialogViewModel only KoinComponent, which gives it access to Koin, and a TAG
 * built from its class name.
 */
package app.learning

import base.FragmentDialogViewModel
import org.koin.core.component.KoinComponent

class LearningViewModel : FragmentDialogViewModel(), KoinComponent {

    companion object {
        /**
         * Computed once from the class name, so renaming the class changes the tag.
         */
        val TAG = LearningViewModel::class.java.simpleName
    }
}
