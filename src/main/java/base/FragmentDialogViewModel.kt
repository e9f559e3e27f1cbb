/*
 * Gives a fragment's view model its own dialog and progress streams, which BaseFragment forwards
 * to the host activity's view model; the streams are either created here or passed in.
 */
package base

import app.di3.SingleLiveEvent
import model.DialogEvent
import model.ProgressState

open class FragmentDialogViewModel : BaseViewModel {
    val showDialogLiveData: SingleLiveEvent<DialogEvent?>

    val progressDialogLiveData: SingleLiveEvent<ProgressState?>

    constructor() : super() {
        showDialogLiveData = SingleLiveEvent<DialogEvent?>()
        progressDialogLiveData = SingleLiveEvent<ProgressState?>()
    }

    constructor(
        onShowDialog: SingleLiveEvent<DialogEvent?>,
        onProgressDialog: SingleLiveEvent<ProgressState?>
    ) : super() {
        this.showDialogLiveData = onShowDialog
        this.progressDialogLiveData = onProgressDialog
    }
}
