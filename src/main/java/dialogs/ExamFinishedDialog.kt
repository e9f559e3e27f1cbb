/*
 * Shows a non-cancelable end-of-exam dialog that reports pass or failure and the answer counts
 * from an AnswerStatus. It also forwards which of its three buttons was pressed. show() stores the
 * callback, stamps the show time and builds the view. Every button shares one listener that goes
 * through the debounce check, then posts the click's view id to the main thread and hands it to
 * the callback. The caller decides what each id means and calls dismiss() to close the dialog.
 */
package dialogs

import com.afollestad.materialdialogs.MaterialDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.core.ClickCallback
import app.core.ClickThrottle
import com.afollestad.materialdialogs.customview.customView
import ro.lorrivik.scoala.R
import ro.lorrivik.scoala.models.AnswerStatus
import extensions.bindClick

class ExamFinishedDialog(
    val context: Context,
    val passed: Boolean,
    val timeExpired: Boolean,
    val answerStatus: AnswerStatus
) {
    private var callback: ClickCallback<Int>? = null
    /**
     * Holds the time show() was called; 0 means no click may pass, either before show() or after a
     * click has been accepted.
     */
    private var lastClickTime: Long = 0L

    private var dialog: MaterialDialog? = null

    // Clicks count only once 500 ms have passed since the dialog was shown, and only the first one
    private fun onDebouncedClick(view: View) {
        if (
            lastClickTime != 0L &&
            System.currentTimeMillis() - lastClickTime > 500L &&
            ClickThrottle.getInstance().tryClick(500L)
        ) {
            lastClickTime = 0L
            // The callback runs on a later main-loop pass rather than inside the click handler
            // itself.
            Handler(Looper.getMainLooper()).post {
                notifyCallback(view)
            }
        }
    }

    private fun notifyCallback(view: View) {
        callback?.onSuccess(view.id)
    }

    fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }

    fun show(callback: ClickCallback<Int>): ExamFinishedDialog {
        this.callback = callback

        val dialog = MaterialDialog(context)
        // Stamped before the view is built, so the 500 ms window starts here: a click 300 ms after
        // show() is ignored, while one at 600 ms passes.
        lastClickTime = System.currentTimeMillis()
        dialog.customView(
            view = createView(dialog.context),
            scrollable = false
        )
        // Back press and outside touches cannot close it, so a button press followed by the
        // caller's dismiss() is how it closes.
        dialog.cancelable(false)
        dialog.cancelOnTouchOutside(false)
        dialog.show()
        this.dialog = dialog

        return this
    }

    private fun createView(context: Context): View {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_exam_finished, null, false)

        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val tvDescription = view.findViewById<TextView>(R.id.tv_description)

        val title: Int
        val description: Int
        val color: Int
        if (passed) {
            title = R.string.txt_congratulations
            description = R.string.txt_exam_success_description
            color = R.color.color_green_dark
        } else {
            // On failure the title tells an expired timer apart from a plain fail, while the
            // description is the same for both.
            title = if (timeExpired) R.string.txt_time_expired else R.string.txt_exam_failed
            description = R.string.txt_exam_failed_description
            color = R.color.color_red
        }

        val colorInt = ContextCompat.getColor(context, color)

        tvTitle.setText(title)
        tvDescription.setText(description)

        tvTitle.setTextColor(colorInt)
        tvDescription.setTextColor(colorInt)

        val tvCorrectAnswerCount = view.findViewById<TextView>(R.id.tv_correct_answer_count)
        val tvWrongAnswerCount = view.findViewById<TextView>(R.id.tv_wrong_answer_count)
        val tvAnswerLeft = view.findViewById<TextView>(R.id.tv_answer_left)
        val tvTimeLeft = view.findViewById<TextView>(R.id.tv_time_left)

        tvCorrectAnswerCount.text = "${answerStatus.correct}"
        tvWrongAnswerCount.text = "${answerStatus.wrong}"
        // The unanswered count is total minus answered; for example, 26 questions with 20 answered
        // shows 6.
        tvAnswerLeft.text = "${answerStatus.answerSize - answerStatus.answered}"
        tvTimeLeft.text = answerStatus.timeLeft

        val btnShowLastExam = view.findViewById<Button>(R.id.btn_show_last_exam)
        val btnNextExam = view.findViewById<Button>(R.id.btn_next_exam)
        val btnExit = view.findViewById<Button>(R.id.btn_exit)

        // All three buttons share this listener, and the callback tells them apart by the button's
        // id.
        val onClickListener = View.OnClickListener { view ->
            onDebouncedClick(view)
        }

        btnShowLastExam.bindClick(onClickListener)
        btnNextExam.bindClick(onClickListener)
        btnExit.bindClick(onClickListener)

        return view
    }
}
