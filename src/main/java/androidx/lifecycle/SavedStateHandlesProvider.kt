package androidx.lifecycle

import android.os.Bundle
import androidx.savedstate.SavedStateRegistry

class SavedStateHandlesProvider(
  private val savedStateRegistry: SavedStateRegistry,
  viewModelStoreOwner: ViewModelStoreOwner
) : SavedStateRegistry.SavedStateProvider {
  private val handlesVM by lazy { viewModelStoreOwner.savedStateHandlesVM }
  private var restoredState: Bundle? = null
  private var isRestored = false

  override fun saveState(): Bundle {
    val bundle = Bundle()
    // Restored entries not yet consumed are kept so they survive this save. Live handles overwrite
    // them by key.
    if (restoredState != null) {
      bundle.putAll(restoredState)
    }
    for ((key, savedStateHandle) in handlesVM.handles) {
      val saveState = savedStateHandle.savedStateProvider().saveState()
      // Handles whose provider returned Bundle.EMPTY are left out of the saved bundle.
      if (saveState != Bundle.EMPTY) {
        bundle.putBundle(key, saveState)
      }
    }
    // The next consume call will read from the registry again and merge into the kept entries.
    isRestored = false
    return bundle
  }

  fun consumeRestoredStateForKey(key: String): Bundle? {
    restoreState()
    val state = restoredState?.getBundle(key)
    restoredState?.remove(key)
    // The bundle is dropped once every key has been consumed.
    if (restoredState?.isEmpty == true) {
      restoredState = null
    }
    return state
  }

  private fun restoreState() {
    if (!isRestored) {
      val state = savedStateRegistry.consumeRestoredStateForKey(KEY)
      val newState = Bundle()
      if (restoredState != null) {
        newState.putAll(restoredState)
      }
      if (state != null) {
        newState.putAll(state)
      }
      restoredState = newState
      isRestored = true
      // Touch the lazy view model so it is already available when state is saved later
      handlesVM
    }
  }

  companion object {
    const val KEY = "androidx.lifecycle.internal.SavedStateHandlesProvider"
  }
}
