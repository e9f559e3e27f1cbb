/*
 * Base activity that builds its view binding, sets it as content and then observes its view
 * model's streams. Through these streams the view model asks the activity to start other
 * activities, show toasts, message dialogs or a loading dialog, or finish with a result. The
 * observers here turn those requests into UI, and closing a message dialog clears the request in
 * the view model. The destroyed flag is set in onDestroy and cleared in onResume, and while it is
 * set the dialog and toast helpers return early. Subclasses supply createBinding and viewModel and
 * may turn on edge-to-edge mode.
 */
package base

import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.addCallback
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.viewbinding.ViewBinding
import app.core.IntentBuilder
import dialog.AppDialog
import model.ActivityResult
import model.DialogEvent
import model.ProgressState
import ro.lorrivik.scoala.R

abstract class BaseActivity<B : ViewBinding, VM : ActivityDialogViewModel> : AppCompatActivity() {
    protected lateinit var binding: B
    var loadingDialog: AppDialog? = null
    var messageDialog: AppDialog? = null

    /**
     * Set true in onDestroy and back to false in onResume; checked before touching dialogs or
     * toasts.
     */
    var destroyed = false
    /**
     * Subclasses return true to draw behind the system bars; read in onCreate and again on every
     * onResume.
     */
    open fun isEdgeToEdge(): Boolean {
        return false
    }


    /**
     * Runs from onResume, so the system bars are hidden again each time the activity returns; a
     * swipe shows them only for a moment.
     */
    fun applyWindowStyle() {
        if (isEdgeToEdge()) {
            WindowCompat.getInsetsController(window, window.decorView)?.apply {
                systemBarsBehavior =
                    WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                hide(WindowInsetsCompat.Type.systemBars())
            }
        }
    }

    private fun dismissLoadingDialog() {
        if (destroyed) return

        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
        }
    }

    /**
     * The title stays hidden until setToolbarTitle is called, and the up arrow enabled here
     * finishes the activity in onOptionsItemSelected.
     */
    open fun setupToolbar(toolbar: Toolbar) {
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayShowTitleEnabled(false)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
        }
    }

    fun setToolbarTitleRes(@StringRes stringRes: Int) {
        setToolbarTitle(getString(stringRes))
    }

    fun setToolbarTitle(title: String) {
        // Does nothing unless an action bar was set, for example through setupToolbar.
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayShowTitleEnabled(true)
            supportActionBar!!.title = title
        }
    }


    abstract val viewModel: VM
    protected abstract fun createBinding(): B

    /**
     * Observers are bound to this activity's lifecycle, so they stop when it is destroyed and are
     * registered again on each onCreate.
     */
    private fun observeBaseEvents() {
        viewModel.startActivityLiveData.observe(this) { builder: IntentBuilder? ->
            builder!!.start(this@BaseActivity)
        }
        viewModel.showDialogLiveData.observe(this) { dialogEvent: DialogEvent? ->
            if (dialogEvent != null) {
                showDialogEvent(dialogEvent)
            }
        }
        viewModel.showToastLiveData.observe(this) { message: Int? ->
            if (message != null) {
                showToastRes(message)
            }
        }
        // A non-null bundle becomes the extras of a RESULT_OK intent; with a null bundle the
        // activity finishes without setting a result.
        viewModel.destroyActivityLiveData.observe(this) { result: ActivityResult? ->
            result!!.bundle?.let {
                val returnedIntent = Intent()
                returnedIntent.putExtras(it)
                setResult(RESULT_OK, returnedIntent)
            }
            finish()
        }
        // Any non-null state shows the loading dialog and null hides it, matching showProgress and
        // hideProgress in the view model.
        viewModel.progressDialogLiveData.observe(this) { event: ProgressState? ->
            if (event != null) {
                showLoadingDialog()
            } else {
                dismissLoadingDialog()
            }
        }
    }

    /**
     * Uses the args as format arguments only when there are some; for example, args of [3] turn a
     * message such as "Left: %1$d" into "Left: 3".
     */
    private fun showDialogEvent(dialogEvent: DialogEvent) {
        val titleText = getString(dialogEvent.titleRes)
        val messageText = if (dialogEvent.args.isNullOrEmpty()) {
            getString(dialogEvent.messageRes)
        } else {
            getString(dialogEvent.messageRes, *dialogEvent.args)
        }
        // Dismissing clears the view model's event, so a recreated activity that subscribes again
        // does not show the same dialog twice.
        showMessageDialog(titleText, messageText, DialogInterface.OnDismissListener { d: DialogInterface? ->
            onDialogDismiss(
                d
            )
        })
    }

    private fun onDialogDismiss(d: DialogInterface?) {
        viewModel.clearShowDialog()
    }

    fun showDialogRes(
        @StringRes titleRes: Int,
        @StringRes messageRes: Int,
        cb: DialogInterface.OnDismissListener?
    ) {
        showMessageDialog(getString(titleRes), getString(messageRes), cb)
    }

    /**
     * Keeps at most one message dialog: a showing one is dismissed before a new one is built, and
     * the given listener runs when the new one closes.
     */
    fun showMessageDialog(title: String, message: String, cb: DialogInterface.OnDismissListener?) {
        if (messageDialog != null && messageDialog!!.isShowing) {
            messageDialog!!.dismiss()
        }

        if (messageDialog != null) {
            if (messageDialog!!.isShowing) {
                messageDialog!!.dismiss()
            }
        }

        messageDialog = AppDialog(this, AppDialog.NORMAL_TYPE)
        messageDialog!!.setTitle(title)
        messageDialog!!.setMessage(message)
        messageDialog!!.setOnDismissListener(cb)
        messageDialog!!.setPositiveButton(getString(R.string.txt_okay))
        messageDialog!!.show()
    }


    /**
     * Built once and reused, and marked not cancelable, including by touches outside, so a null
     * progress state is what closes it.
     */
    fun showLoadingDialog() {
        if (destroyed) return

        if (loadingDialog != null && loadingDialog!!.isShowing) return

        if (loadingDialog == null) {
            loadingDialog = AppDialog(this, AppDialog.PROGRESS_TYPE)
            loadingDialog!!.setTitle(getString(R.string.txt_loading_dots))
            loadingDialog!!.setCancelable(false)
            loadingDialog!!.setCanceledOnTouchOutside(false)
        }
        loadingDialog!!.show()
    }

    fun showToastRes(@StringRes stringRes: Int) {
        if (destroyed) return

        showToast(getString(stringRes))
    }

    fun showToast(message: String) {
        if (destroyed) return

        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * The binding is created before setContentView and before the observers attach; on API 30 and
     * up, edge-to-edge mode stops the decor from fitting system windows.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = createBinding()
        setContentView(binding.root)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(!isEdgeToEdge())
        }
        observeBaseEvents()
    }


    /**
     * The loading dialog is dismissed before destroyed is set, because dismissLoadingDialog
     * returns early once the flag is true.
     */
    override fun onDestroy() {
        dismissLoadingDialog()
        destroyed = true
        super.onDestroy()
        if (messageDialog != null && messageDialog!!.isShowing) {
            messageDialog!!.dismiss()
        }
        messageDialog = null
    }

    /**
     * The toolbar's up button finishes the activity, and the super call still runs for every item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The callback is bound to this activity's lifecycle and, while registered, replaces the
     * default back behaviour.
     */
    open fun addBackPressedCallback(callback: () -> Unit) {
        onBackPressedDispatcher.addCallback(this) {
            callback()
        }
    }

    /**
     * Clears destroyed before super so that dialogs and toasts work again, then reapplies the
     * window style.
     */
    override fun onResume() {
        destroyed = false
        super.onResume()
        applyWindowStyle()
    }

    /**
     * Cancels pending input events on the content view once state is saved, so clicks queued after
     * this point are dropped.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        findViewById<View?>(android.R.id.content)?.cancelPendingInputEvents()
    }

    companion object {
        val TAG: String = BaseActivity::class.java.simpleName
    }


}
