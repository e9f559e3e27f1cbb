/*
 * If the owner is already started when the observer is added, the lifecycle brings the observer up
 * to that state at once, so action runs immediately instead of waiting for the next start.
 */
package ro.lorrivik.scoala.ui

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

// Runs the action once and then stops observing the lifecycle
class OnStarted:DefaultLifecycleObserver{
    
    lateinit var action:()->Unit
    
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // Must be assigned before the owner starts, otherwise this call throws.
        action()
        owner.lifecycle.removeObserver(this)
    }
}
