/*
 * Shows a dialog with a message field and cancel and send buttons, reporting the pressed button's
 * id to a callback. The caller can then read the text through getMessage(). createView keeps the
 * EditText in messageInput, which getMessage() reads, so the caller must read the message before
 * dismiss() clears that field.
 */
package dialogs

import com.afollestad.materialdialogs.MaterialDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import app.core.ClickCallback
import com.afollestad.materialdialogs.customview.customView
import ro.lorrivik.scoala.R
import extensions.bindClick

class FeedbackDialog(
    var context: Context?
) {
    private var callback: ClickCallback<Int>? = null
    private var dialog: MaterialDialog? = null
    private var messageInput: EditText? = null

    private fun onButtonClick(view: View) {
        // The click reaches the callback on a later main-loop pass, without any debouncing.
        Handler(Looper.getMainLooper()).post {
            notifyCallback(view)
        }
    }

    private fun notifyCallback(view: View) {
        callback?.onSuccess(view.id)
    }

    fun dismiss() {
        messageInput = null
        dialog?.dismiss()
        // With the context cleared, a later show() on this instance builds and shows nothing.
        context = null
    }

    fun getMessage(): String = messageInput?.text.toString()

    fun show(callback: ClickCallback<Int>): FeedbackDialog {
        this.callback = callback

        // The context is nullable because dismiss() drops it; with no context, the callback is
        // still stored but no dialog appears.
        context?.let { safeContext ->
            val dialog = MaterialDialog(safeContext)
            dialog.customView(view = createView(safeContext), scrollable = false)
            dialog.show()
            this.dialog = dialog
        }

        return this
    }

    private fun createView(context: Context): View {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_feedback, null, false)

        messageInput = view.findViewById<EditText>(R.id.et_message)

        val btnCancel = view.findViewById<Button>(R.id.btn_cancel)
        val btnSend = view.findViewById<Button>(R.id.btn_send)

        val onClickListener = View.OnClickListener { view -> onButtonClick(view) }

        btnCancel.bindClick(onClickListener)
        btnSend.bindClick(onClickListener)

        return view
    }
}
