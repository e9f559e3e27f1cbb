/*
 * setTarget stores a target activity class and optional extras; start and startFromFragment build
 * a new Intent from them on each call and launch it.
 */
package app.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Describes an activity to start and the extras to start it with.
 */
class IntentBuilder private constructor(
    private val target: Class<out Activity>,
    private val bundle: Bundle?
) {

    companion object {
        @JvmStatic
        fun setTarget(target: Class<out Activity>, bundle: Bundle?): IntentBuilder {
            return IntentBuilder(target, bundle)
        }
    }

    fun start(activity: Activity) {
        activity.startActivity(createIntent(activity))
    }

    fun startFromFragment(fragment: Fragment) {
        // requireContext throws IllegalStateException when the fragment is not attached.
        fragment.startActivity(createIntent(fragment.requireContext()))
    }

    private fun createIntent(context: Context): Intent {
        val intent = Intent(context, target)
        // A null bundle starts the activity with no extras.
        bundle?.let { intent.putExtras(it) }
        return intent
    }
}
