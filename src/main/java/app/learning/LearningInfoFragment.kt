/*
 * Shows the learning-mode summary from AppPreferences: how far the user has got through the
 * questions, correct and wrong counts with a percentage, and time spent. onCreate takes the host
 * as a LearningHost, and onCreateView lays a second binding, binding4, over the same root view.
 * onViewCreated binds the two buttons, and then, given an activity with questions, sets up the
 * toolbar and calls refresh. The start button hands off to the host. The reset button opens a
 * confirmation dialog, which zeroes the stored counters and redraws.
 */
package app.learning

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import app.analytics.AnalyticsTracker
import base.BaseFragment
import app.binding.LearningMediumBinding
import app.binding.ResultsStatsBinding
import app.core.AppUtils
import dialog.AppDialog as ConfirmationDialog
import prefs.AppPreferences
import app.rateus.LearningHost
import app.learning.LearningViewModel as LearningMediumViewModel
import app.time.TimeFormatter
import json.JsonBuilder
import extensions.bindClick
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import ro.lorrivik.scoala.R
import ro.lorrivik.scoala.learning.LearningMediumActivity
import java.util.Locale

class LearningInfoFragment : BaseFragment<LearningMediumBinding, LearningMediumViewModel>() {
	// The view model is resolved from the fragment's own store with its default creation extras.
	private val mediumViewModel: LearningMediumViewModel by viewModel()
	/**
	 * The tracker is looked up in the scope on first use only and then reused.
	 */
	private val analytics by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
		get<AnalyticsTracker>()
	}
	
	/**
	 * Taken from the activity in onViewCreated. Its size is the total that showResult divides by,
	 * and showResult counts 0 while it is null.
	 */
	private var questions: List<*>? = null
	/**
	 * The last confirmation dialog, kept so that a second reset tap can cancel it before opening a
	 * new one.
	 */
	private var clearDialog: ConfirmationDialog? = null
	private var learningHost: LearningHost? = null
	/**
	 * Nullable store behind binding2, assigned once super.onCreateView has inflated the layout.
	 */
	private var binding4: ResultsStatsBinding? = null
	
	/**
	 * Set in onCreateView; reading it earlier throws a NullPointerException.
	 */
	private val binding2: ResultsStatsBinding
		get() = binding4!!
	
	/**
	 * Null only when the fragment has no activity. An attached activity of another type makes this
	 * cast throw ClassCastException.
	 */
	private val learningActivity: LearningMediumActivity?
		get() = activity as LearningMediumActivity?
	
	private val toolbar: Toolbar
		get() = super.binding.toolbar.toolbar
	
	/**
	 * Meets the BaseFragment contract with the mediumViewModel delegate, which is created on first
	 * access.
	 */
	override val viewModel: LearningMediumViewModel get() {
		return mediumViewModel
	}
	
	private fun bindListeners() {
		// Both buttons go through bindClick, so a tap soon after another accepted click anywhere
		// is dropped.
		binding.rlStartPreparation.bindClick(startClickListener)
		binding.btnResetHistory.bindClick(resetClickListener)
	}
	
	private fun updateScore() {
		// These keys, and those read in showResult and updateTime, are the same four that
		// resetProgress zeroes, so they must match.
		val correct = AppPreferences.getInstance().getInt("ROCyMznbYC7dJqO9shgp", 0)
		val wrong = AppPreferences.getInstance().getInt("Xjgx9ipLMwd5WfrvDXlu", 0)
		val total = correct + wrong
		
		binding2.correctAnswerCount.text = correct.toString()
		binding2.wrongAnswerCount.text = wrong.toString()
		
		// Integer division truncates: 2 correct out of 3 answers shows 66%. With no answers it
		// shows 0 rather than dividing.
		val percent = if (total != 0) correct * 100 / total else 0
		// %% gives a literal percent sign, so 66 is shown as "66%".
		binding2.answersPercent.text = "%d%%".format(percent)
		
		binding2.answersProgress.progress = percent.toFloat()
		// The button label changes to the continue text once any answer has been recorded.
		binding.tvBtnStartExam.setText(if (total == 0) R.string.btn_start_preparation else R.string.btn_continue_preparation)
	}
	
	private fun updateTime() {
		// The value is a count of seconds. For example, 125 is shown as "02:05".
		val seconds = AppPreferences.getInstance().getLong("G1stjQJPvvHcO1klzxVJ", 0L)
		binding2.timeSpent.text = TimeFormatter.format(seconds)
	}
	
	/**
	 * A non-zero stored position is shown one higher. For example, a stored 9 with 40 questions
	 * displays 10 traversed and 25%. A stored 0 stays at 0%.
	 */
	private fun showResult() {
		val totalCount = questions?.size ?: 0
		var position = AppPreferences.getInstance().getInt("h2GZJaQLDdHoKR0U3lL1", 0)
		val percent = if (position != 0) {
			// The variable itself is incremented, so the traversed count written below is the
			// incremented value too.
			position++
			val p = position * 100 / totalCount
			p
		} else 0
		
		binding2.totalQuestions.text = totalCount.toString()
		binding2.questionsTraversed.text = position.toString()
		
		binding2.statsTotalQuestions.setCorrectPercent(percent)
		binding2.totalQuestionsPercent.text = "%d%%".format(percent)
		// Every refresh, including the one after a reset, sends the percent as the result of a
		// LearningMediumResult event.
		analytics.track(
			"LearningMediumResult",
			JsonBuilder.build(this, "result" to percent)
		)
	}
	
	/**
	 * Redraws all three parts from the stored values. It runs at the end of onViewCreated and
	 * after a confirmed reset.
	 */
	private fun refresh() {
		showResult()
		updateScore()
		updateTime()
	}
	
	/**
	 * With confirm set, only the dialog is shown, and it replaces any open one. Counters are
	 * cleared only on the false path, which the dialog's confirm listener reaches.
	 */
	private fun resetProgress(confirm: Boolean) {
		if (confirm) {
			val clearDialog1 = clearDialog
			// Only a dialog that is still on screen is cancelled; the field is then overwritten
			// with the new dialog.
			if (clearDialog1 != null && clearDialog1.isShowing) clearDialog1.cancel()
			
			// The 0 is AppDialog.NORMAL_TYPE, which gives a plain message dialog without a
			// spinner.
			val dialog = ConfirmationDialog(requireContext(), 0)
			dialog.setTitle(getString(R.string.txt_information))
			dialog.setMessage(getString(R.string.txt_do_you_want_to_clear_progress_history))
			dialog.setNegativeButton(getString(R.string.txt_cancel))
			dialog.setPositiveButton(getString(R.string.txt_okay))
			// Only the positive button calls this listener, so the cancel button leaves the
			// counters untouched.
			dialog.setOnConfirmListener { onResetConfirmed(it) }
			clearDialog = dialog
			dialog.show()
			return
		}
		
		// All four stored values are reset before refresh, so stats, score and time redraw from
		// zero.
		AppPreferences.getInstance().putInt("ROCyMznbYC7dJqO9shgp", 0)
		AppPreferences.getInstance().putInt("Xjgx9ipLMwd5WfrvDXlu", 0)
		AppPreferences.getInstance().putInt("h2GZJaQLDdHoKR0U3lL1", 0)
		AppPreferences.getInstance().putLong("G1stjQJPvvHcO1klzxVJ", 0L)
		refresh()
	}
	
	private fun onResetConfirmed(dialog: ConfirmationDialog) {
		resetProgress(false)
		// The counters are cleared and redrawn before the dialog is dismissed.
		dialog.dismiss()
	}
	
	/**
	 * Initialized with the fragment, so both listeners exist by the time onViewCreated calls
	 * bindListeners.
	 */
	private val startClickListener: View.OnClickListener = View.OnClickListener {
		onStartClicked(it)
	}
	
	private val resetClickListener: View.OnClickListener = View.OnClickListener {
		onResetClicked(it)
	}
	
	private fun onStartClicked(view: View) {
		// With no host the tap is still tracked, but nothing starts.
		learningHost?.onStartPreparation()
		analytics.track("LearningMediumStart")
	}
	
	private fun onResetClicked(view: View) {
		resetProgress(true)
	}
	
	override fun createBinding(
		layoutInflater: LayoutInflater,
		container: ViewGroup?,
	): LearningMediumBinding {
		return LearningMediumBinding.inflate(layoutInflater, container, false)
	}
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// If the activity does not implement LearningHost, this throws ClassCastException; a null
		// activity leaves the host null.
		learningHost = activity as LearningHost?
	}
	
	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View? {
		val view = super.onCreateView(inflater, container, savedInstanceState)
		// The stats binding wraps the same root view, so it can only be created after
		// super.onCreateView has inflated the layout.
		binding4 = ResultsStatsBinding.bind(super.binding.root)
		return view
	}
	
	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		AppUtils.clearBundle(outState)
	}
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		bindListeners()
		
		// Without a LearningMediumActivity host or its questions, setup stops after the listeners
		// are bound, with no toolbar and no refresh.
		val activity = learningActivity ?: return
		
		val questions = activity.getQuestions() ?: return
		this.questions = questions
		
		// The toolbar becomes the activity's action bar before supportActionBar is read below, so
		// that read returns the bar built on it.
		activity.setSupportActionBar(toolbar)
		
		val ab = activity.supportActionBar
		if (ab != null) {
			ab.setDisplayHomeAsUpEnabled(true)
			ab.setDisplayShowHomeEnabled(true)
			ab.setDisplayShowTitleEnabled(true)
			ab.setTitle(R.string.txt_learning)
			
			// The category text is set only when a support action bar exists.
			binding2.examCategory.text = getString(
				R.string.txt_examinare_category,
				"B".uppercase(Locale.ROOT)
			)
		}
		
		refresh()
	}
	
	companion object {
		/**
		 * Holds the simple class name, "LearningInfoFragment".
		 */
		val TAG = LearningInfoFragment::class.java.simpleName
	}
}
