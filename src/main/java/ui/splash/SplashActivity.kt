/*
 * Base splash screen that runs a minimum display timer alongside the view model's sync and leaves
 * the destination to subclasses through navigateNext. The timer and the sync event each check
 * whether the other has already happened, so navigation follows whichever finishes last. A sync
 * error cancels the timer and shows a non-cancelable dialog, and dismissing it finishes the
 * activity. Back presses go through a callback that reads the view model's syncing flag.
 */
package ui.splash

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.annotation.StringRes
import app.binding.SplashBinding
import app.core.AppUtils
import com.afollestad.materialdialogs.MaterialDialog
import base.BaseActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import ro.lorrivik.scoala.R

abstract class SplashActivity : BaseActivity<SplashBinding, SplashViewModel>() {

   companion object {
      /**
       * Minimum time in milliseconds before the splash may navigate.
       */
      private const val TIMEOUT_MS = 2500L
   }

   /**
    * Set only by the timer and read by the sync observer, so that a sync completing after the
    * timeout navigates at once.
    */
   private var timeoutReached = false

   override val viewModel by viewModel<SplashViewModel>()

   private val handler = Handler(Looper.getMainLooper())

   /**
    * Navigation needs both the timeout and a finished sync, and whichever comes second triggers
    * it. A finished sync met in the background navigates once the screen is resumed; if the sync
    * is not done, only the progress indicator is shown.
    */
   private val timeoutRunnable = Runnable {
      timeoutReached = true
      when {
         lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) && viewModel.syncDone -> {
            navigateNext()
         }
         viewModel.syncDone -> lifecycleScope.launch { withResumed { navigateNext() } }
         else -> {
            binding.progressWrapper.visibility = View.VISIBLE
         }
      }
   }

   override fun isEdgeToEdge() = true

   override fun createBinding() = SplashBinding.inflate(layoutInflater)

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)

      val yearText = binding.yearText
      val versionText = binding.versionText

      // The timer is posted on the main looper, so it and the LiveData observers run on one thread
      // and read each other's flags in order.
      handler.postDelayed(timeoutRunnable, TIMEOUT_MS)
      observeData()

      yearText.text = currentYear()
      val version = String.format(
         "%s (%s, %d)",
         "3.0.7",
         "release",
         61
      )
      versionText.text = getString(R.string.txt_version, version)

      addBackPressedCallback {
         viewModel.syncing
      }
   }

   private fun currentYear(): String {
      val parser = SimpleDateFormat("yyyy", Locale.US)
      // Clamps the shown year to at least 2024: with the device clock set to 2021, now becomes the
      // parsed start and the label reads 2024.
      val start = parser.parse("2024")
      val now = Date().let { if (it.before(start)) start else it }
      return SimpleDateFormat("yyyy", Locale.getDefault()).format(now)
   }

   protected abstract fun navigateNext()

   private fun showError(t: Throwable) {
      binding.progressWrapper.visibility = View.GONE
      cancelTimeout()

      showOkDialog(R.string.txt_error, R.string.sync_failed_general)
   }

   override fun onDestroy() {
      super.onDestroy()
      cancelTimeout()
   }

   private fun cancelTimeout() {
      handler.removeCallbacks(timeoutRunnable)
      // Passing null clears every pending callback and message on this handler, not just the
      // timer.
      handler.removeCallbacksAndMessages(null)
   }

   private fun observeData() {
      viewModel.errorLiveData.observe(this) {
         showError(it!!)
      }
      viewModel.syncEvent.observe(this) {
         if (timeoutReached) {
            navigateNext()
         }
      }
   }

   private fun showOkDialog(@StringRes title: Int, @StringRes message: Int) {
      val dialog = MaterialDialog(this)
         .title(title)
         .message(message)
         .cancelable(false)
         .positiveButton(R.string.txt_okay)
      dialog.setOnDismissListener { finish() }
      dialog.show()
   }

   override fun onSaveInstanceState(outState: Bundle) {
      super.onSaveInstanceState(outState)
      AppUtils.clearBundle(outState)
   }
}
