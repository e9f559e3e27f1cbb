/*
 * Base fragment that creates its view binding in onCreateView. Once the view exists, it forwards
 * its view model's dialog and progress requests to the view model of the host BaseActivity, which
 * draws them. Activity starts run from the fragment itself. Observers use the view lifecycle, so
 * they stop in onDestroyView, which is also where the binding is cleared. isUnavailable guards the
 * toasts and the loading dialog.
 */
package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import app.core.IntentBuilder
import dialog.AppDialog
import model.DialogEvent
import model.ProgressState

abstract class BaseFragment<B : ViewBinding, VM : FragmentDialogViewModel> : Fragment() {
    private var _binding: B? = null
    var loadingDialog: AppDialog? = null

    /**
     * This property is only valid between onCreateView and
     * onDestroyView.
     */
    protected val binding: B
        get() = checkNotNull(_binding)

    /**
     * Null while the fragment is detached from any activity.
     */
    protected val baseActivity: BaseActivity<*, *>?
        get() = activity as BaseActivity<*, *>?

    protected abstract val viewModel: VM
    protected val dialogViewModel: ActivityDialogViewModel?
        get() = baseActivity?.viewModel
    var destroyed = false

    /**
     * True once the fragment is destroyed, or whenever it has no activity, is not added, is
     * detached or is being removed.
     */
    val isUnavailable: Boolean
        get() = destroyed || activity == null || !isAdded || isDetached || isRemoving

    fun showToastRes(@StringRes stringRes: Int) {
        if (isUnavailable) return

        showToast(getString(stringRes))
    }

    fun showToast(message: String) {
        if (isUnavailable) return
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

    private fun dismissLoadingDialog() {
        if (isUnavailable) return

        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = createBinding(layoutInflater, container)
        return binding.getRoot()
    }

    /**
     * Sets destroyed, then dismisses the fragment's own loading dialog and drops the reference to
     * it.
     */
    override fun onDestroy() {
        super.onDestroy()
        destroyed = true
        loadingDialog?.dismiss()
        loadingDialog = null
        dismissLoadingDialog()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        destroyed = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeBaseEvents()
    }

    fun addBackPressedCallback(callback: () -> Unit) {
        baseActivity?.addBackPressedCallback(callback)
    }

    /**
     * Called from onViewCreated, so each new view registers a fresh set of observers tied to that
     * view.
     */
    private fun observeBaseEvents() {
        viewModel.startActivityLiveData.observe(
            getViewLifecycleOwner(),
            Observer { builder: IntentBuilder? -> builder!!.startFromFragment(this) })
        // The event is re-posted to the activity's dialog view model, which shows the dialog and
        // clears it; null events are not forwarded.
        viewModel.showDialogLiveData.observe(
            getViewLifecycleOwner(),
            Observer { o: DialogEvent? ->
                if (o != null) {
                    dialogViewModel?.showDialogLiveData?.value = o
                }
            })
        // Null is forwarded too, so clearing the fragment's progress state hides the activity's
        // loading dialog.
        viewModel.progressDialogLiveData.observe(
            getViewLifecycleOwner(),
            Observer { o: ProgressState? -> dialogViewModel?.progressDialogLiveData?.value = o })
    }

    protected abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): B
}
