/*
 * Wraps a MaterialDialog that is created on construction. The type only decides whether a
 * ProgressBar becomes the custom view, so any value other than PROGRESS_TYPE gives a plain dialog.
 * The positive button passes this AppDialog to the confirm listener, so the caller can dismiss it
 * from there.
 */
package dialog

import android.content.Context
import android.content.DialogInterface
import android.widget.ProgressBar
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView

/**
 * A message dialog (NORMAL_TYPE) or a loading dialog with a spinner (PROGRESS_TYPE). Its setters
 * are called before show().
 */
class AppDialog(context: Context, type: Int) {
    private val dialog = MaterialDialog(context)
    /**
     * Read when the positive button is pressed, not when the button is set up, so
     * setOnConfirmListener may be called after setPositiveButton.
     */
    private var confirmListener: ((AppDialog) -> Unit)? = null

    init {
        if (type == PROGRESS_TYPE) {
            // An indeterminate spinner fills the dialog's body in place of a message.
            dialog.customView(view = ProgressBar(context))
        }
    }

    val isShowing: Boolean
        get() = dialog.isShowing

    fun setTitle(title: String) {
        dialog.title(text = title)
    }

    fun setMessage(message: String) {
        dialog.message(text = message)
    }

    /**
     * The button calls the confirm listener, if one is set, and dismisses the dialog.
     */
    fun setPositiveButton(text: String) {
        dialog.positiveButton(text = text) { confirmListener?.invoke(this@AppDialog) }
    }

    fun setNegativeButton(text: String) {
        dialog.negativeButton(text = text)
    }

    fun setOnConfirmListener(listener: (AppDialog) -> Unit) {
        confirmListener = listener
    }

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        dialog.setOnDismissListener(listener)
    }

    fun setCancelable(cancelable: Boolean) {
        dialog.cancelable(cancelable)
    }

    fun setCanceledOnTouchOutside(cancel: Boolean) {
        dialog.cancelOnTouchOutside(cancel)
    }

    fun show() {
        dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }

    fun cancel() {
        dialog.cancel()
    }

    companion object {
        const val NORMAL_TYPE = 0
        const val PROGRESS_TYPE = 5
    }
}
