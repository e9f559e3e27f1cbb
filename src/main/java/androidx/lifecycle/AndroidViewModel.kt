package androidx.lifecycle

import android.app.Application

abstract class AndroidViewModel(
  private val application: Application
) : ViewModel() {
  /**
   * The cast is unchecked: a wrong T fails only where the result is used as T.
   */
  @Suppress("UNCHECKED_CAST")
  open fun <T : Application> getApplication(): T = application as T
}
