/*
 * Runs one timed exam of three-option questions and reports its result to the host activity.
 * onViewCreated posts startTimer, which starts the countdown and shows the first question.
 * loadNextQuestion then walks the list cyclically to the next unanswered item. submitAnswer scores
 * the selection into AnswerStatus, may show feedback, and calls finishExamWithReason on failure or
 * completion; the timer calls it on time-out. That method stores counters, passes the result to
 * ChestionarViewModel and posts showExamEnd, which may show a rate prompt before the exam-finished
 * dialog. Most methods share the Answer objects kept as tags on the three answer rows and the
 * examFinished flag.
 */
package ro.lorrivik.scoala.chestionars.ui

import app.analytics.AnalyticsTracker
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import base.BaseFragment
import app.binding.ExamStatsBinding
import app.binding.FragmentChestionarBinding
import app.binding.QuestionBinding
import app.data.Category
import dialogs.ExamFinishedDialog
import dialogs.ExitExamDialog
import dialogs.RateUsDialog
import app.explanation.ExpHostInteractor
import app.explanation.ExplanationLimitFragment
import app.explanation.ExplanationNavigator
import app.explanation.QuizQuestionSheet
import extensions.bindClick
import extensions.bindClickWithDelay
import extensions.clearClick
import app.favorite.FavoriteLimitDialogHelper
import util.ImageResolver
import app.util.DialogUtils
import util.ArticleMatcher
import host.ExamCategoryAction
import di.modules.ExamCategoryListener
import java.util.Locale
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.afollestad.materialdialogs.MaterialDialog
import prefs.AppPreferences as Preferences
import app.quota.ExplanationQuota
import ro.lorrivik.scoala.R
import ro.lorrivik.scoala.chestionars.image.ChestionarImageActivity
import ro.lorrivik.scoala.core.App
import ro.lorrivik.scoala.favorite.FavoritesStore
import ro.lorrivik.scoala.models.Answer
import ro.lorrivik.scoala.models.AnswerStatus
import ro.lorrivik.scoala.models.Chestionar
import ro.lorrivik.scoala.premium.ActivityPremium
import user.PremiumStatus
import json.JsonBuilder
import app.core.AppUtils
import app.core.ClickCallback
import app.core.CountdownTimer
import app.core.DebugFlags
import viewmodel.ChestionarViewModel

/**
 * The host activity must implement ExamCategoryListener, because onCreate casts to it. Instances
 * should come from newInstance so that readArguments finds its required arguments.
 */
class ChestionarFragment : BaseFragment<FragmentChestionarBinding, ChestionarViewModel>() {

    companion object {
        private val TAG = ChestionarFragment::class.java.simpleName

        /**
         * Bundle keys written only by newInstance and read back only by readArguments, so both
         * sides always agree on them.
         */
        private const val ARG_CATEGORY = "80l9OLCMnWkbYBilpRwf"
        private const val ARG_CHESTIONARS = "XjvVhkKEYR5lSPi1k6my"
        private const val ARG_DURATION_MINS = "SveOHTKBtl5ICW2NDr4H"
        private const val ARG_MAX_WRONG = "GW0dapq6K08juGx1YHSg"

        // --- Exam end reasons ---
        private const val EXAM_END_REASON_TIME = 2
        /**
         * Reason codes passed to finishExamWithReason. Only their equality matters there, where a
         * when block maps each one to a pass or fail outcome.
         */
        private const val EXAM_END_REASON_SUCCESS = 1
        private const val EXAM_END_REASON_FAIL = 3

        fun newInstance(
            category: Category,
            chestionars: List<Chestionar>,
            durationMinutes: Int,
            maxWrong: Int
        ): ChestionarFragment {
            // Questions travel as one JSON string built by Chestionar.listToJson and are rebuilt
            // by Chestionar.parseList. The category travels as its name, and the duration stays in
            // minutes until readArguments multiplies it by 60.
            val args = bundleOf(
                ARG_CATEGORY to category.name,
                ARG_CHESTIONARS to Chestionar.listToJson(chestionars),
                ARG_DURATION_MINS to durationMinutes,
                ARG_MAX_WRONG to maxWrong
            )
            return ChestionarFragment().apply { arguments = args }
        }
    }

    override val viewModel: ChestionarViewModel by viewModel()
    /**
     * Quota object handed to the explanation sheet as its explanationInteractor in
     * showExplanationSheet.
     */
    private val chestionarRepository: ExplanationQuota by inject()
    /**
     * Premium status passed to FavoritesStore.canAddFavorite when the user adds a favorite.
     */
    private val favoriteRepository: PremiumStatus by inject()
    private val analytics: AnalyticsTracker by inject()

    // View bindings, only valid between onCreateView and onDestroyView
    private var _contentBinding: QuestionBinding? = null
    private var _footerBinding: ExamStatsBinding? = null
    /**
     * The !! in each getter throws NullPointerException outside the window between onCreateView
     * and onDestroyView.
     */
    private val contentBinding: QuestionBinding get() = _contentBinding!!
    private val footerBinding: ExamStatsBinding get() = _footerBinding!!

    // Exam state
    var category: Category? = null
        private set
    private var chestionars: List<Chestionar>? = null
    /**
     * Index of the next item to examine, not of the shown one. After nextUnansweredChestionar
     * returns list[i], this holds i + 1, which showQuestionHeader prints as the 1-based question
     * order.
     */
    private var currentIndex = 0
    private var currentChestionar: Chestionar? = null
    /**
     * Minutes argument times 60, so 30 minutes gives 1800.
     */
    private var durationSeconds = 0
    /**
     * Grows by 1000 on each timer tick, so it counts ticks rather than reading a clock. The total
     * is sent to the view model in finishExamWithReason.
     */
    private var elapsedMillis = 0L
    private var timer: CountdownTimer? = null
    /**
     * Set to true only in finishExamWithReason and never reset. It blocks answering, submitting,
     * image, delete and back handling, and the question scan.
     */
    private var examFinished = false
    /**
     * The exam fails once the wrong count exceeds this value. A limit of 4 allows four wrong
     * answers and fails on the fifth.
     */
    private var maxWrongAnswers = 0
    /**
     * Created in onCreate with answerSize set to the question count. submitAnswer updates the
     * answered, correct and wrong counters, and finishExamWithReason stores timeLeft.
     */
    private var answerStatus: AnswerStatus? = null
    private var examEndDialog: ExamFinishedDialog? = null
    private var exitDialog: ExitExamDialog? = null
    private var activityListener: ExamCategoryListener? = null
    private var showExplanationOnWrong = false
    /**
     * Kept in fields so onDestroy can remove the pending showExamEnd posting.
     */
    private var examEndHandler: Handler? = null
    private var examEndRunnable: Runnable? = null
    private var rateDialog: RateUsDialog? = null
    /**
     * The favorite limit dialog and its helper. dismissDialogs closes the dialog and releases the
     * helper.
     */
    private var dialogHelper: FavoriteLimitDialogHelper? = null
    private var favoriteLimitDialog: MaterialDialog? = null

    // --- Click listeners ---
    private val backClickListener = View.OnClickListener { onBackClick(it) }
    private val imageClickListener = View.OnClickListener { onImageClick(it) }
    private val answerClickListener = View.OnClickListener { onAnswerClick(it) }
    private val sendClickListener = View.OnClickListener { onSendClick(it) }
    private val deleteClickListener = View.OnClickListener { onDeleteAnswersClick(it) }
    private val favoriteClickListener = View.OnClickListener { onFavoriteClick(it) }
    /**
     * Callbacks from the explanation sheet. The countdown pauses while a sheet is in front and
     * continues when it leaves. Favorite changes made in the sheet go through toggleFavorite, and
     * upgrade and video requests are forwarded to the premium screen and the host.
     */
    private val explanationListener = object : ExpHostInteractor {
        override fun onUpgradeClicked() {
            openPremium("explanation_limit")
        }

        override fun onSheetResumed() {
            timer?.pause()
        }

        override fun onSheetPaused() {
            // Resuming goes through start, which continues the countdown paused by onSheetResumed.
            timer?.start()
        }

        override fun onFavoriteChanged(chestionar: Chestionar) {
            // The favorite button becomes invisible when the exam ends, so after that, toggles
            // coming from the sheet are ignored.
            if (contentBinding.rlBtnToggleFavorite.visibility == View.VISIBLE) {
                toggleFavorite()
            }
        }

        override fun onWatchVideoClicked() {
            activityListener?.showRewardedVideo()
        }
    }
    private val nextQuestionClickListener = View.OnClickListener { onNextQuestionClick(it) }
    private val answerLaterClickListener = View.OnClickListener { onAnswerLaterClick(it) }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentChestionarBinding =
        FragmentChestionarBinding.inflate(inflater, container, false)


    /**
     * The order matters: readArguments must run first because answerStatus is sized from the
     * parsed question list.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments()
        answerStatus = AnswerStatus().apply {
            answerSize = chestionars?.size ?: 0
        }
        // A null activity casts to null. An activity that does not implement ExamCategoryListener
        // throws ClassCastException.
        activityListener = activity as ExamCategoryListener?
        showExplanationOnWrong = Preferences.getInstance().getBoolean("MQss8bwwtHlzXWyJ6y6P", true)
        // Start of the exam is tracked only when a category argument was present.
        category?.let { cat ->
            analytics.track(
                "ChestionarExam",
                JsonBuilder.build(this, "category" to cat.name.lowercase())
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Both bindings wrap the same root view that the base class inflated. The question area
        // and the stats footer live in that single view tree.
        _contentBinding = QuestionBinding.bind(binding.root)
        _footerBinding = ExamStatsBinding.bind(binding.root)
        return view
    }

    private fun readArguments() {
        arguments?.let { args ->
            category = args.getString(ARG_CATEGORY, null)?.let { Category.valueOf(it) }
            // A missing questions argument throws through !!.
            chestionars = Chestionar.parseList(args.getString(ARG_CHESTIONARS)!!)
            durationSeconds = args.getInt(ARG_DURATION_MINS) * 60
            maxWrongAnswers = args.getInt(ARG_MAX_WRONG)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI(view)
        // Posted so the countdown starts after the view is attached and laid out. startTimer also
        // loads the first question.
        footerBinding.tvTimeLeft.post { startTimer() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The backing fields are cleared after super, so the binding getters fail once the view is
        // gone.
        _contentBinding = null
        _footerBinding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        AppUtils.clearBundle(outState)
    }

    /**
     * Removes any pending showExamEnd so it cannot run after destruction, then closes the dialogs.
     * exitDialog is dropped, so showExitDialog builds a new one next time.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer?.restart()
        ArticleMatcher.safeLet(examEndHandler, examEndRunnable) { handler, runnable ->
            handler.removeCallbacks(runnable)
        }
        dismissDialogs()
        examEndDialog?.dismiss()
        exitDialog?.dismiss()
        exitDialog = null
    }

    /**
     * Called both on destroy and before a new limit dialog opens. As a result, at most one helper
     * stays alive.
     */
    private fun dismissDialogs() {
        favoriteLimitDialog?.dismiss()
        dialogHelper?.release()
    }

    private fun setupUI(view: View) {
        bindClickActions(view)
        setupBackPressHandler()
        observeViewModel()
    }

    private fun observeViewModel() {
        // The helper is built with this view model, which signals through this LiveData to close
        // the limit dialog.
        viewModel.hideFavoriteLimitDialog.observe(viewLifecycleOwner) {
            dismissDialogs()
        }
    }

    private fun bindClickActions(view: View) {
        footerBinding.btnBack.bindClick(backClickListener)
        footerBinding.image.bindClick(imageClickListener)
        intArrayOf(
            R.id.ll_answer_a, R.id.ll_answer_b, R.id.ll_answer_c,
            R.id.tv_answer_a, R.id.tv_answer_b, R.id.tv_answer_c
        ).forEach {
            // The row and its letter badge select the same option. The 150 ms value is passed to
            // bindClickWithDelay.
            view.findViewById<View>(it).bindClickWithDelay(150L, answerClickListener)
        }
        contentBinding.rlBtnSend.bindClick(sendClickListener)
        contentBinding.rlBtnDelete.bindClick(deleteClickListener)
        intArrayOf(R.id.rl_btn_toggle_favorite, R.id.tv_add_to_favorites).forEach {
            view.findViewById<View>(it).bindClick(favoriteClickListener)
        }
        contentBinding.rlBtnNextQuestion.bindClick(nextQuestionClickListener)
        contentBinding.rlBtnAnswerLater.bindClick(answerLaterClickListener)
        // Both explanation buttons start hidden. updateExplanationButtons shows them for each
        // question that has an explanation.
        footerBinding.btnExplanationHeader.visibility = View.GONE
        contentBinding.btnExplanation.visibility = View.GONE
    }

    private fun setupBackPressHandler() {
        // Back press only offers the exit dialog while the exam runs. After the exam ends it does
        // nothing here.
        addBackPressedCallback {
            if (!examFinished) showExitDialog()
        }
    }

    private fun onBackClick(view: View?) {
        if (!examFinished) showExitDialog()
    }

    /**
     * Opens the image screen only for an unfinished exam and a question with a non-empty image
     * value.
     */
    private fun onImageClick(view: View?) {
        if (examFinished) return
        val act = activity ?: return
        val chestionar = currentChestionar ?: return
        val imageUri = chestionar.image
        if (imageUri.isNullOrEmpty()) return
        startActivity(ChestionarImageActivity.createIntent(act, chestionar, "chestionar"))
    }

    /**
     * Clicks are ignored once the question is scored. The else branch cannot be reached through
     * the six bound ids; if it were, selectAnswer would throw on the null answer.
     */
    private fun onAnswerClick(view: View?) {
        val chestionar = currentChestionar
        if (chestionar == null || examFinished) return
        if (chestionar.isAnswered) return
        val answer = when (view?.id) {
            R.id.ll_answer_a, R.id.tv_answer_a -> "A"
            R.id.ll_answer_b, R.id.tv_answer_b -> "B"
            R.id.ll_answer_c, R.id.tv_answer_c -> "C"
            else -> null
        }
        selectAnswer(answer)
    }

    /**
     * Toggles instead of setting, so a second click deselects, and several options can be selected
     * together. submitAnswer scores such combinations. The row tag must already hold an Answer,
     * which showQuestion provides.
     */
    private fun selectAnswer(answer: String?) {
        val cb = contentBinding
        val (layout, textView) = when (answer) {
            "A" -> cb.llAnswerA to cb.tvAnswerA
            "B" -> cb.llAnswerB to cb.tvAnswerB
            "C" -> cb.llAnswerC to cb.tvAnswerC
            else -> throw IllegalArgumentException("Illegal answer: $answer")
        }
        val a = layout.tag as Answer
        a.isSelected = !a.isSelected
        val ctx = App.instance
        layout.setBackgroundColor(
            ContextCompat.getColor(
                ctx, if (a.isSelected) R.color.txt_row_answer_selected else android.R.color.white
            )
        )
        textView.setBackgroundResource(if (a.isSelected) R.drawable.btn_answer_checked else R.drawable.btn_answer)
        textView.setTextColor(
            ContextCompat.getColor(
                ctx, if (a.isSelected) android.R.color.white else R.color.color_green
            )
        )
    }

    private fun onSendClick(view: View?) {
        submitAnswer()
    }

    /**
     * Clears all three selections and restores their colors. The question's answered state is left
     * as it is.
     */
    private fun onDeleteAnswersClick(view: View?) {
        if (examFinished) return
        val cb = contentBinding
        val layouts = arrayOf(cb.llAnswerA, cb.llAnswerB, cb.llAnswerC)
        val texts = arrayOf(cb.tvAnswerA, cb.tvAnswerB, cb.tvAnswerC)
        val greenColor = ContextCompat.getColor(App.instance, R.color.color_green)
        layouts.forEachIndexed { i, layout ->
            val textView = texts[i]
            layout.setBackgroundColor(Color.WHITE)
            (layout.tag as Answer).isSelected = false
            textView.setBackgroundResource(R.drawable.btn_answer)
            textView.setTextColor(greenColor)
        }
    }

    /**
     * The favorite views turn invisible when the exam ends, so clicks on them after that are
     * ignored.
     */
    private fun onFavoriteClick(view: View?) {
        if (view?.visibility != View.VISIBLE) return
        toggleFavorite()
    }

    private fun onNextQuestionClick(view: View?) {
        loadNextQuestion()
    }

    /**
     * Marks the question as queued and unselects its answers. It stays unanswered, so the cyclic
     * scan in nextUnansweredChestionar comes back to it later.
     */
    private fun onAnswerLaterClick(view: View?) {
        currentChestionar?.apply {
            isQueued = true
            answers.forEach { it.isSelected = false }
            loadNextQuestion()
        }
    }

    // --- Question flow ---

    private fun startTimer() {
        // Converts seconds to milliseconds: 1800 s gives 1,800,000 ms, with a tick every 1000 ms.
        val durationMillis = durationSeconds * 1000L
        timer = object : CountdownTimer(durationMillis, 1000L) {
            override fun onTick2(millisUntilFinished: Long) {
                // Example: 1,805,000 ms left gives minutes 30 and seconds 1805 % 60 = 5, displayed
                // as "30:05".
                val minutes = millisUntilFinished / 60000
                val seconds = (millisUntilFinished / 1000) % 60
                val h = String.format(Locale.getDefault(), "%02d", minutes % 60)
                val m = String.format(Locale.getDefault(), "%02d", seconds)
                footerBinding.tvTimeLeft.text = "$h:$m"
                elapsedMillis += 1000L
            }

            // The display is set to zero first, so the timeLeft that finishExamWithReason stores
            // reads 00:00.
            override fun onFinish2() {
                footerBinding.tvTimeLeft.text = "00:00"
                finishExamWithReason(EXAM_END_REASON_TIME)
            }
        }
        // The first question is loaded only after the countdown has started.
        timer!!.start()
        loadNextQuestion()
    }

    /**
     * Returns false when the exam is finished or no unanswered question remains. In that case
     * currentChestionar becomes null and the screen is not redrawn. The header goes first because
     * it reads currentIndex and the image. showQuestion then rewrites the rows and their tags, and
     * the explanation buttons follow the new question.
     */
    private fun loadNextQuestion(): Boolean {
        currentChestionar = nextUnansweredChestionar()
        if (currentChestionar == null) return false
        DebugFlags.refresh()
        showQuestionHeader()
        showQuestion()
        updateExplanationButtons()
        // Posted so the scroll to the top happens after the new content is laid out.
        binding.scrollView.post { binding.scrollView.fullScroll(View.FOCUS_UP) }
        return true
    }

    /**
     * Scans from currentIndex and wraps to 0 at the end, for at most size + 1 checks. Example with
     * 3 questions, currentIndex 2 and only item 0 unanswered: item 2 is checked, the index wraps,
     * item 0 is returned and currentIndex is left at 1.
     */
    private fun nextUnansweredChestionar(): Chestionar? {
        if (examFinished) return null
        val list = chestionars ?: return null
        var count = 0
        while (count++ <= list.size) {
            if (currentIndex == list.size) {
                currentIndex = 0
            }
            val chestionar = list[currentIndex++]
            if (!chestionar.isAnswered) {
                return chestionar
            }
        }
        return null
    }

    /**
     * A missing list counts as all answered. submitAnswer uses this to force feedback on the last
     * answer.
     */
    private fun allAnswered(): Boolean {
        return chestionars?.all { it.isAnswered } ?: true
    }

    /**
     * Resets every row to the unselected look and clears isSelected on the question's answers. It
     * then stores each Answer as its row's tag, which clicks, submitAnswer and showAnswerFeedback
     * read later. Each question needs at least three answers; in each row, child 0 is the letter
     * circle and child 1 is the answer text.
     */
    private fun showQuestion() {
        val cb = contentBinding
        cb.llResultWrong.visibility = View.GONE
        cb.llAnswers.visibility = View.VISIBLE
        cb.tvQuestion.text = currentChestionar?.question

        val layouts = arrayOf(cb.llAnswerA, cb.llAnswerB, cb.llAnswerC)
        val ctx = App.instance
        val grayColor = ContextCompat.getColor(ctx, R.color.color_gray_text)
        val greenColor = ContextCompat.getColor(ctx, R.color.color_green)

        cb.tvAnswerA.setBackgroundResource(R.drawable.btn_answer)
        cb.tvAnswerA.setTextColor(greenColor)
        cb.tvAnswerB.setBackgroundResource(R.drawable.btn_answer)
        cb.tvAnswerB.setTextColor(greenColor)
        cb.tvAnswerC.setBackgroundResource(R.drawable.btn_answer)
        cb.tvAnswerC.setTextColor(greenColor)

        val textViews = arrayOf(cb.tvAnswerA, cb.tvAnswerB, cb.tvAnswerB)

        currentChestionar?.let { chestionar ->
            val colorAccent = ContextCompat.getColor(ctx, R.color.color_green)

            layouts.forEachIndexed { i, llAnswer ->
                val answer = chestionar.answers[i]
                answer.isSelected = false
                val tvAnswer = textViews[i]
                llAnswer.setBackgroundColor(Color.WHITE)
                val tvNo = llAnswer.getChildAt(0) as TextView
                val tvDesc = llAnswer.getChildAt(1) as TextView
                tvNo.setBackgroundResource(R.drawable.shape_circle_answer_gray)
                tvDesc.setTextColor(grayColor)
                tvDesc.text = answer.text
                tvAnswer.setTextColor(colorAccent)
                tvAnswer.setBackgroundResource(R.drawable.btn_answer)
                llAnswer.tag = answer
            }

            // The favorite state is stored as the tag of tvAddToFavorites for toggleFavorite to
            // read. Both favorite labels are set to match it.
            val isFav = FavoritesStore.getInstance().isFavorite(chestionar)
            cb.tvAddToFavorites.tag = isFav
            cb.tvAddToFavorites.setText(
                if (isFav) R.string.txt_btn_remove_from_favorite else R.string.txt_btn_add_to_favorite
            )
            cb.tvAddToFavorites.setCompoundDrawablesWithIntrinsicBounds(
                if (isFav) R.drawable.ic_favorite_checked else R.drawable.ic_favorite, 0, 0, 0
            )
            val favLabel = cb.rlBtnToggleFavorite.getChildAt(1) as TextView
            favLabel.setText(if (isFav) R.string.txt_btn_remove_from_favorite else R.string.txt_btn_add_to_favorite)
        }
    }

    /**
     * Refreshes the counters and the order label. The label uses currentIndex, which already
     * points one past the shown item. The image wrapper is shown only when ImageResolver returns a
     * resource id.
     */
    private fun showQuestionHeader() {
        updateScore()
        contentBinding.tvQuestionOrder.text = getString(R.string.txt_question_order, currentIndex)
        activity?.let { act ->
            val imageUri = currentChestionar?.image
            val imgId = imageUri?.let { ImageResolver.resolve(it, act) }
            if (imgId != null) {
                footerBinding.rlImageWrapper.visibility = View.VISIBLE
                footerBinding.image.setImageResource(imgId)
            } else {
                footerBinding.image.setImageBitmap(null)
                footerBinding.rlImageWrapper.visibility = View.GONE
            }
        }
    }

    // --- Answer submission ---

    private fun submitAnswer() {
        // At least one option must be selected. A question that is already answered is not scored
        // again.
        if (examFinished) return
        val cb = contentBinding
        val ansA = cb.llAnswerA.tag as Answer
        val ansB = cb.llAnswerB.tag as Answer
        val ansC = cb.llAnswerC.tag as Answer

        if (!ansA.isSelected && !ansB.isSelected && !ansC.isSelected) {
            showToastRes(R.string.txt_must_select_an_answer)
            return
        }

        currentChestionar?.let { chestionar ->
            if (chestionar.isAnswered) return@let
            chestionar.isAnswered = true

            val selA = ansA.isSelected
            val selB = ansB.isSelected
            val selC = ansC.isSelected
            // An option counts as right when its selection equals its isCorrect flag, so an
            // unselected wrong option also matches. Example: A and C are correct and only A is
            // selected. matchA and matchB are true, matchC is false, and the answer counts as
            // wrong.
            val matchA = selA == ansA.isCorrect
            val matchB = selB == ansB.isCorrect
            val matchC = selC == ansC.isCorrect
            val allCorrect = matchA && matchB && matchC

            answerStatus?.let { status ->
                status.answered++
                if (allCorrect) {
                    status.correct++
                } else {
                    status.wrong++
                    analytics.track(
                        "WrongAnswers",
                        JsonBuilder.build(this,
                            "question_id" to chestionar.id,
                            "category" to chestionar.category.name,
                            "source" to "chestionar"
                        )
                    )
                }
                updateScore()

                // Strict comparison: with a limit of 4, the fifth wrong answer sets this.
                val tooManyWrong = status.wrong > maxWrongAnswers
                // && binds before ||. Feedback appears for a wrong answer when the preference is
                // on, and always once the limit is exceeded or no unanswered question is left.
                if (!allCorrect && showExplanationOnWrong || tooManyWrong || allAnswered()) {
                    showAnswerFeedback(matchA, matchB, matchC)
                }
                // Moves on after a correct answer, or after a wrong one when feedback is off and
                // the limit still holds. Otherwise the feedback panel stays until the
                // next-question button is pressed. If the last question is answered correctly,
                // loadNextQuestion finds nothing and the feedback stays.
                if (allCorrect || !showExplanationOnWrong && !tooManyWrong) {
                    loadNextQuestion()
                }

                // Pass/fail statistics
                val statsKey = if (allCorrect) "4MyF91hiuFpxJ1PCDLyf" else "NauyL9TvvDNMRQLlf9SR"
                // Lifetime counts of correct and wrong submissions, kept in preferences across
                // exams.
                val count = Preferences.getInstance().getInt(statsKey, 0)
                Preferences.getInstance().putInt(statsKey, count + 1)

                val list = chestionars
                if (list != null) {
                    // Failure is checked before completion. With every question answered, the exam
                    // finishes with the success reason. With one or no question left, "answer
                    // later" is hidden; for example, 26 questions with 25 answered leave 1.
                    if (tooManyWrong) {
                        finishExamWithReason(EXAM_END_REASON_FAIL)
                    } else if (status.answered == list.size) {
                        finishExamWithReason(EXAM_END_REASON_SUCCESS)
                    } else if (list.size - status.answered <= 1) {
                        contentBinding.rlBtnAnswerLater.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Each row's look depends on its match flag and whether it was selected. A selected row turns
     * green or red. An unselected correct option that was missed gets a yellow badge and an amber
     * row. An unselected wrong option returns early. Only rows that were recolored receive white
     * text and the stroked circle.
     */
    private fun showAnswerFeedback(matchA: Boolean, matchB: Boolean, matchC: Boolean) {
        val cb = contentBinding
        cb.llAnswers.visibility = View.GONE
        cb.llResultWrong.visibility = View.VISIBLE
        val layouts = arrayOf(cb.llAnswerA, cb.llAnswerB, cb.llAnswerC)
        val texts = arrayOf(cb.tvAnswerA, cb.tvAnswerB, cb.tvAnswerC)
        val ctx = App.instance
        val colorSelectedGreen = ContextCompat.getColor(ctx, R.color.txt_color_answer)
        val colorWrong = ContextCompat.getColor(ctx, R.color.color_red)
        val colorAmber = ContextCompat.getColor(ctx, R.color.color_yellow)

        layouts.forEachIndexed { i, llAnswer ->
            val tvAnswer = llAnswer.getChildAt(0) as TextView
            val tvDesc = llAnswer.getChildAt(1) as TextView
            val tvAnswerObj = texts[i]
            val answer = llAnswer.tag as Answer
            // Row index maps to the match flags in the same A, B, C order as the layouts array.
            val isCorrect = when (i) {
                0 -> matchA
                1 -> matchB
                2 -> matchC
                else -> throw RuntimeException("Invalid $i")
            }

            when {
                answer.isSelected -> tvAnswerObj.setBackgroundResource(
                    if (isCorrect) R.drawable.btn_answer_checked else R.drawable.btn_answer_wrong
                )
                answer.isCorrect -> {
                    tvAnswerObj.setTextColor(Color.WHITE)
                    tvAnswerObj.setBackgroundResource(R.drawable.btn_answer_yellow)
                }
            }

            // Rows that are unselected and correctly left alone keep their normal look
            when {
                answer.isSelected -> llAnswer.setBackgroundColor(
                    if (isCorrect) colorSelectedGreen else colorWrong
                )
                isCorrect -> return@forEachIndexed
                else -> llAnswer.setBackgroundColor(colorAmber)
            }

            tvDesc.setTextColor(Color.WHITE)
            tvAnswer.setBackgroundResource(R.drawable.shape_circle_answer_white_stroked)
            tvAnswer.setTextColor(Color.WHITE)
        }
    }

    // --- Favorites ---

    private fun toggleFavorite() {
        // Reads the current favorite state from the tag that showQuestion wrote. Removal always
        // goes ahead. Adding first asks FavoritesStore.canAddFavorite with the premium status and
        // the category; on refusal it shows the limit dialog and leaves the state unchanged.
        // Otherwise the tag and both labels are flipped to the new state.
        val isFav = contentBinding.tvAddToFavorites.tag as Boolean
        currentChestionar?.let { chestionar ->
            val store = FavoritesStore.getInstance()
            if (isFav) {
                store.removeFavorite(chestionar)
            } else {
                if (!store.canAddFavorite(favoriteRepository, chestionar.category)) {
                    showAddFavoriteDialog()
                    return
                }
                store.addFavorite(chestionar)
            }
            val updated = !isFav
            contentBinding.tvAddToFavorites.tag = updated
            contentBinding.tvAddToFavorites.setText(
                if (updated) R.string.txt_btn_remove_from_favorite else R.string.txt_btn_add_to_favorite
            )
            contentBinding.tvAddToFavorites.setCompoundDrawablesWithIntrinsicBounds(
                if (updated) R.drawable.ic_favorite_checked else R.drawable.ic_favorite, 0, 0, 0
            )
            (contentBinding.rlBtnToggleFavorite.getChildAt(1) as TextView).setText(
                if (isFav) R.string.txt_btn_add_to_favorite else R.string.txt_btn_remove_from_favorite
            )
        }
    }

    private fun showAddFavoriteDialog() {
        // Closes any previous limit dialog and helper first. The new helper holds the view model,
        // so the hideFavoriteLimitDialog observer can close it.
        dismissDialogs()
        activity?.let { act ->
            val helper = FavoriteLimitDialogHelper(act, viewModel)
            favoriteLimitDialog = helper.show()
            dialogHelper = helper
        }
    }

    // --- Exam end ---

    private fun finishExamWithReason(reason: Int) {
        // Set first, so clicks, back press and the question scan stop at once. timeLeft records
        // the text shown at this moment.
        examFinished = true
        timer?.restart()
        answerStatus?.timeLeft = footerBinding.tvTimeLeft.text.toString()

        var isExamPassed = false
        var isTimeExpired = false

        // Dismiss explanation sheets if open
        findExplanationSheet()?.let { if (DialogUtils.isShowing(it)) it.dismissAllowingStateLoss() }
        findExplanationLimitSheet()?.let { if (DialogUtils.isShowing(it)) it.dismissAllowingStateLoss() }

        // The success reason passes and the fail reason fails directly. On time-out, the exam
        // passes only when the correct count reaches the category's passingCount().
        ArticleMatcher.safeLet(category, answerStatus) { cat, status ->
            when (reason) {
                EXAM_END_REASON_SUCCESS -> isExamPassed = true
                EXAM_END_REASON_TIME -> {
                    isExamPassed = status.correct >= cat.passingCount()
                    isTimeExpired = true
                }
                EXAM_END_REASON_FAIL -> isExamPassed = false
            }
        }

        // The same two keys that finishedExamCount adds together to decide whether the rate prompt
        // may appear.
        val statKey = if (isExamPassed) "4W7sLxQPtXflv1PWWKli" else "kKXyosBmJg6fwbFwvPE3"
        val currentCount = Preferences.getInstance().getInt(statKey, 0)
        Preferences.getInstance().putInt(statKey, currentCount + 1)

        // Hands the status, the time-left text, the elapsed tick total, the question list and the
        // pass flag to the view model.
        ArticleMatcher.safeLet(answerStatus, chestionars) { status, list ->
            viewModel.finishExam(
                status,
                footerBinding.tvTimeLeft.text.toString(),
                elapsedMillis,
                list,
                isExamPassed
            )
        }

        // Hide interactive elements
        contentBinding.tvAddToFavorites.visibility = View.INVISIBLE
        contentBinding.rlBtnToggleFavorite.visibility = View.INVISIBLE
        contentBinding.btnExplanation.visibility = View.INVISIBLE
        contentBinding.btnExplanation.clearClick()
        footerBinding.btnExplanationHeader.visibility = View.INVISIBLE
        footerBinding.btnExplanationHeader.clearClick()

        val status = if (isExamPassed) "success" else "failed"
        analytics.track(
            "ChestionarExamEnd",
            JsonBuilder.build(this, "category" to category, "status" to status)
        )

        // Dims the answers and hides both answer panels while the end dialog is pending.
        contentBinding.llHorizontalAnswersWrapper.alpha = 0.5f
        contentBinding.llAnswers.visibility = View.INVISIBLE
        contentBinding.llResultWrong.visibility = View.INVISIBLE

        // The end screen follows after 1500 ms, with the rate prompt allowed.
        scheduleExamEnd(1500L, true, isExamPassed, isTimeExpired)
    }

    // --- Scheduling ---

    private fun scheduleExamEnd(
        delayMs: Long,
        showRateDialog: Boolean,
        isExamPassed: Boolean,
        isTimeExpired: Boolean
    ) {
        // Each call replaces both fields with a new handler and runnable, so onDestroy removes
        // only the latest posting. The rate prompt's "not now" path reposts with 0 ms.
        examEndHandler = Handler(Looper.getMainLooper())
        examEndRunnable = Runnable { showExamEnd(showRateDialog, isExamPassed, isTimeExpired) }
        examEndHandler!!.postDelayed(examEndRunnable!!, delayMs)
    }

    private fun showExamEnd(
        showRateDialog: Boolean,
        isExamPassed: Boolean,
        isTimeExpired: Boolean
    ) {
        // Returns early when isUnavailable is true. Otherwise it closes an open exit dialog first.
        if (isUnavailable) return

        val ed = exitDialog
        if (ed != null && ed.isShowing) {
            ed.dismiss()
        }

        // Only for passed exams, and only while showRateDialog is true, the rate prompt is tried
        // first. If it appears, this returns and the finished dialog waits. "Not now" reposts this
        // method without the prompt. "Rate" hands a RATE action to the host instead of showing the
        // finished dialog.
        if (showRateDialog && isExamPassed && showRateDialogIfNeeded(object : ClickCallback<Int>() {
                override fun onSuccess(result: Int) {
                    when (result) {
                        R.id.btn_not_now -> {
                            rateDialog?.dismiss()
                            rateDialog = null
                            sendRateDialogResult()
                            scheduleExamEnd(0L, false, isExamPassed, isTimeExpired)
                        }
                        R.id.btn_rate -> {
                            rateOnPlayStore()
                            rateDialog?.dismiss()
                            rateDialog = null
                            activityListener?.handleAction(ExamCategoryAction.RATE, true)
                        }
                    }
                }

                override fun onError(error: Throwable) {
                    AppUtils.reportThrowable(TAG, error)
                }
            })) {
            return
        }

        // Show exam finished dialog
        ArticleMatcher.safeLet(activity, answerStatus) { act, status ->
            examEndDialog = ExamFinishedDialog(act, isExamPassed, isTimeExpired, status)
        }
        // Shown only when the dialog was created. Its buttons exit, start the next exam or show
        // the last exam, each receiving the pass flag.
        examEndDialog?.show(object : ClickCallback<Int>() {
            override fun onSuccess(result: Int) {
                examEndDialog?.dismiss()
                when (result) {
                    R.id.btn_exit -> activityListener?.handleAction(
                        ExamCategoryAction.EXAM_END,
                        isExamPassed
                    )
                    R.id.btn_next_exam -> activityListener?.startNextExam(isExamPassed)
                    R.id.btn_show_last_exam -> activityListener?.showLastExam(isExamPassed)
                }
            }

            override fun onError(error: Throwable) {
                AppUtils.reportThrowable(TAG, error)
            }
        })
    }

    /**
     * Built on first use and reused afterwards. Returns false when there is no activity or the
     * dialog is already showing. Only btn_okay leaves the exam, through the EXIT action.
     */
    private fun showExitDialog(): Boolean {
        if (exitDialog == null) {
            activity?.let { exitDialog = ExitExamDialog(it) }
        }
        val ed = exitDialog
        if (ed == null || ed.isShowing) return false
        ed.show(object : ClickCallback<Int>() {
            override fun onSuccess(result: Int) {
                ed.dismiss()
                if (result == R.id.btn_okay) {
                    activityListener?.handleAction(ExamCategoryAction.EXIT, false)
                }
            }

            override fun onError(error: Throwable) {
                AppUtils.reportThrowable(TAG, error)
            }
        })
        return true
    }

    // --- Rate dialog ---

    private fun showRateDialogIfNeeded(callback: ClickCallback<Int>): Boolean {
        val prefs = Preferences.getInstance()
        // The prompt is allowed only while rateOnPlayStore has not turned it off. At least three
        // finished exams are required, and enough time must have passed since the last prompt.
        if (!prefs.getBoolean("ljSJVrgFqjMoCzSV13VG", true)) return false

        if (finishedExamCount() < 3) return false

        // Ask again at most once every three days
        val lastRated = prefs.getLong("ekqmwYTNuEjSBuysCOsA", 0L)
        // lastRated defaults to 0, so the time check passes the first time.
        if (System.currentTimeMillis() - lastRated < 259200000L) return false

        // The timestamp is stored before the prompt is shown, so the interval counts from this
        // prompt whether or not the user rates.
        prefs.putLong("ekqmwYTNuEjSBuysCOsA", System.currentTimeMillis())
        rateDialog = RateUsDialog()
        activity?.let { rateDialog?.show(it, callback) }
        analytics.track("ShowRateDialog")
        return true
    }

    private fun finishedExamCount(): Int {
        // Sum of the passed and failed exam counters that finishExamWithReason increments.
        return Preferences.getInstance().getInt("4W7sLxQPtXflv1PWWKli", 0) +
            Preferences.getInstance().getInt("kKXyosBmJg6fwbFwvPE3", 0)
    }

    private fun rateOnPlayStore() {
        activity?.let { act ->
            Preferences.getInstance().putBoolean("ljSJVrgFqjMoCzSV13VG", false)
            try {
                AppUtils.openPlayStore(act)
            } catch (e: Exception) {
                AppUtils.reportThrowable(TAG, e)
            }
            analytics.track(
                "RateDialogResult",
                JsonBuilder.build(this, "result" to "Rate play store")
            )
        }
    }

    private fun sendRateDialogResult() {
        analytics.track(
            "RateDialogResult",
            JsonBuilder.build(this, "result" to "Rate dialog closed")
        )
    }

    // --- Score ---

    private fun updateScore() {
        val size = chestionars?.size
        ArticleMatcher.safeLet(size, answerStatus) { total, status ->
            footerBinding.tvLeftQuestionsCount.text = (total - status.answered).toString()
            footerBinding.tvWrongAnswerCount.text = status.wrong.toString()
            footerBinding.tvCorrectAnswerCount.text = status.correct.toString()
        }
    }

    // --- Sheet finders ---

    private fun findExplanationSheet(): QuizQuestionSheet? {
        // Looks up sheets by tag in the activity's fragment manager. The result is null when there
        // is no activity or no such sheet.
        return activity?.supportFragmentManager?.findFragmentByTag("TAG_FRAGMENT_EXPLANATION") as QuizQuestionSheet?
    }

    private fun findExplanationLimitSheet(): ExplanationLimitFragment? {
        return activity?.supportFragmentManager?.findFragmentByTag("TAG_FRAGMENT_EXPLANATION_LIMIT") as ExplanationLimitFragment?
    }

    /**
     * Public entry point. Closes the limit sheet and reopens the explanation for the current
     * question with the "chestionar_reward" referrer.
     */
    fun refresh() {
        findExplanationLimitSheet()?.dismissAllowingStateLoss()
        showExplanationSheet("chestionar_reward")
    }

    // --- Explanation ---

    private fun updateExplanationButtons() {
        // Click handlers are bound only for questions that have an explanation. For other
        // questions, both buttons are gone.
        currentChestionar?.let {
            val btnVisibility = if (it.isExplained()) View.VISIBLE else View.GONE
            if (it.isExplained()) {
                footerBinding.btnExplanationHeader.bindClick { showExplanationSheet("chestionar_header") }
                contentBinding.btnExplanation.bindClick { showExplanationSheet("chestionar_detail_bottom") }
            }
            footerBinding.btnExplanationHeader.visibility = btnVisibility
            contentBinding.btnExplanation.visibility = btnVisibility
        }
    }

    private fun showExplanationSheet(source: String) {
        // Passes the quota object, this fragment's sheet callbacks, the host's rewarded-ad time
        // and the source label to ExplanationNavigator.
        ArticleMatcher.safeLet(activity?.supportFragmentManager, currentChestionar) { fm, chestionar ->
            ExplanationNavigator().showExplanation(
                explanationInteractor = chestionarRepository,
                expHostInteractor = explanationListener,
                chestionar = chestionar,
                fragmentManager = fm,
                limitStart = activityListener?.getRewardedAdTime(),
                referrer = source
            )
        }
    }

    private fun openPremium(source: String) {
        // Reached from the explanation sheet's upgrade callback with the "explanation_limit"
        // source.
        activity?.let { startActivity(ActivityPremium.createIntent(it, source)) }
    }

}
