/*
 * Shows a non-cancelable rate-us dialog whose two buttons report their view id to a callback,
 * using the same debounce as the exam-finished dialog. The context is passed to show() rather than
 * the constructor, so one instance can be shown again. Each show() restamps lastClickTime, which
 * re-arms the single accepted click.
 */
package dialogs

import com.afollestad.materialdialogs.MaterialDialog
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import app.core.ClickCallback
import app.core.ClickThrottle
import com.afollestad.materialdialogs.customview.customView
import ro.lorrivik.scoala.R
import extensions.bindClick

class RateUsDialog {
    private var callback: ClickCallback<Int>? = null
    private var lastClickTime: Long = 0L

    private var dialog: Dialog? = null

    // Clicks count only once 500 ms have passed since the dialog was shown, and only the first one
    private fun onDebouncedClick(view: View) {
        if (
            lastClickTime != 0L &&
            System.currentTimeMillis() - lastClickTime > 500L &&
            ClickThrottle.getInstance().tryClick(500L)
        ) {
            lastClickTime = 0L
            // Unlike the other dialogs, the callback runs right away inside the click handler
            // instead of being posted to the main looper.
            callback?.onSuccess(view.id)
        }
    }

    fun dismiss() {
        // The dialog is dismissed only when it is showing, and the reference is cleared either
        // way.
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
        dialog = null
    }

    fun show(context: Context, callback: ClickCallback<Int>) {
        this.callback = callback

        val dialog = MaterialDialog(context)
        lastClickTime = System.currentTimeMillis()
        dialog.customView(view = createView(context), scrollable = false)
        dialog.cancelable(false)
        dialog.cancelOnTouchOutside(false)
        dialog.show()
        this.dialog = dialog
    }

    private fun createView(context: Context): View {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_rate_us, null, false)

        val btnRate = view.findViewById<Button>(R.id.btn_rate)
        val btnNotNow = view.findViewById<Button>(R.id.btn_not_now)

        val onClickListener = View.OnClickListener { view -> onDebouncedClick(view) }

        btnRate.bindClick(onClickListener)
        btnNotNow.bindClick(onClickListener)

        return view
    }
}
