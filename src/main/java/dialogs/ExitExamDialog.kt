/*
 * Shows a confirmation dialog with okay and cancel buttons and reports the pressed button's view
 * id to a callback. show() stores the callback and keeps the dialog so that dismiss() and
 * isShowing can act on it. Unlike the exam-finished dialog, it has no debounce and does not turn
 * off cancelling.
 */
package dialogs

import com.afollestad.materialdialogs.MaterialDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import app.core.ClickCallback
import com.afollestad.materialdialogs.customview.customView
import ro.lorrivik.scoala.R
import extensions.bindClick

class ExitExamDialog(
    val context: Context
) {
    private var callback: ClickCallback<Int>? = null
    private var dialog: MaterialDialog? = null

    private fun onButtonClick(view: View) {
        // Posting defers the callback to a later main-loop pass; every click is passed on, with no
        // time check.
        Handler(Looper.getMainLooper()).post {
            notifyCallback(view)
        }
    }

    private fun notifyCallback(view: View) {
        callback?.onSuccess(view.id)
    }

    fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }

    fun show(callback: ClickCallback<Int>) {
        this.callback = callback

        val dialog = MaterialDialog(context)
        dialog.customView(view = createView(dialog.context), scrollable = false)
        dialog.show()
        this.dialog = dialog
    }

    val isShowing: Boolean get() {
        // This is false before show() and after dismiss(), because dismiss() clears the reference.
        return dialog?.isShowing ?: false
    }

    private fun createView(context: Context): View {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_exit_exam, null, false)

        val btnOkay = view.findViewById<Button>(R.id.btn_okay)
        val btnCancel = view.findViewById<Button>(R.id.btn_cancel)

        val onClickListener = View.OnClickListener { view -> onButtonClick(view) }

        btnOkay.bindClick(onClickListener)
        btnCancel.bindClick(onClickListener)

        return view
    }
}
