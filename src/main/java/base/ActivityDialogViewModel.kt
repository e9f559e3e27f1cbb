/*
 * Extends the base view model with two MutableLiveData streams that an activity observes to show a
 * message dialog and a loading dialog. Setting a value asks for a dialog, and setting null clears
 * the request.
 */
package base

import androidx.lifecycle.MutableLiveData
import model.DialogEvent
import model.ProgressState

open class ActivityDialogViewModel : BaseViewModel {
    val showDialogLiveData: MutableLiveData<DialogEvent?>

    val progressDialogLiveData: MutableLiveData<ProgressState?>

    constructor() : super() {
        showDialogLiveData = MutableLiveData<DialogEvent?>()
        progressDialogLiveData = MutableLiveData<ProgressState?>()
    }

    /**
     * Uses streams supplied by the caller instead of creating new ones.
     */
    constructor(
        onShowDialog: MutableLiveData<DialogEvent?>,
        onProgressDialog: MutableLiveData<ProgressState?>
    ) : super() {
        this.showDialogLiveData = onShowDialog
        this.progressDialogLiveData = onProgressDialog
    }

    /**
     * Called by BaseActivity when the dialog closes, so the last event is not replayed to an
     * observer that subscribes later.
     */
    fun clearShowDialog() {
        showDialogLiveData.value = null
    }

    fun showDialog(titleResId: Int, messageResId: Int, args: Array<Any>? = null) {
        showDialogLiveData.setValue(DialogEvent(titleResId, messageResId, args))
    }

    fun showProgress() {
        progressDialogLiveData.setValue(ProgressState())
    }

    /**
     * The observing activity treats null as a request to dismiss the loading dialog.
     */
    fun hideProgress() {
        progressDialogLiveData.setValue(null)
    }
}
