/*
 * Shows one quiz question in learning mode. onCreate reads the question and its position from the
 * arguments, and onViewCreated binds the text, image and three answers, then wires the taps.
 * Tapping a row toggles a selection flag on the Answer object stored as that row's view tag.
 * sendAnswer grades all three answers, recolours the rows, reports the result to the host
 * activity, and may start a fade on the next button whose end moves to the next question. The
 * answered flag and the fade's canceled state are shared by sendAnswer, pause, resume, the next
 * button and onDestroy. Favorite toggles go through the host activity, and any view model state
 * emission closes the limit dialog.
 */
package app.learning

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import app.analytics.AnalyticsTracker
import app.binding.FragmentQuestionBinding
import app.binding.LearningQuestionBinding
import app.core.AppUtils
import com.afollestad.materialdialogs.MaterialDialog
import app.favorite.FavoriteLimitDialogHelper
import app.rateus.LearningHost
import app.di.FavoriteLimitViewModel
import base.BaseFragment
import extensions.bindClickWithDelay
import extensions.bindClick
import util.ArticleMatcher
import util.ImageResolver
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel as koinViewModel
import user.PremiumStatus
import prefs.AppPreferences
import ro.lorrivik.scoala.R
import ro.lorrivik.scoala.chestionars.image.ChestionarImageActivity
import ro.lorrivik.scoala.core.App
import ro.lorrivik.scoala.favorite.FavoritesStore
import ro.lorrivik.scoala.models.Answer
import ro.lorrivik.scoala.models.Chestionar
import ro.lorrivik.scoala.utils.AlphaAnimationHelper
import ro.lorrivik.scoala.views.ParallaxScrollViewHelper
import json.JsonBuilder

/**
 * The base class inflates FragmentQuestionBinding through createBinding. The same root is also
 * bound as LearningQuestionBinding, and all answer, favorite and button code reads that second
 * binding.
 */
class QuestionFragment : BaseFragment<FragmentQuestionBinding, FavoriteLimitViewModel>() {

    // =========================================================================
    // Fields
    // =========================================================================

    companion object {
        val TAG: String = QuestionFragment::class.java.simpleName

        /**
         * Stores the position and the question serialized to a JSON string under two keys.
         * readArguments reads them back with the same literal keys, so the keys must stay
         * identical in both places.
         */
        fun newInstance(position: Int, chestionar: Chestionar) = QuestionFragment().apply {
            arguments = bundleOf(
                "OSNxmBsYyJTpwGjtWYAB" to position,
                "u8MzYHwzJOsYfAILFL16" to Chestionar.ChestionarJsonHelper.chestionarToJson(chestionar)
            )
        }
    }

    /**
     * Stays null until readArguments finds arguments, and every binding helper does nothing while
     * it is null.
     */
    private var chestionar: Chestionar? = null
    private var listener: LearningHost? = null
    /**
     * Set to true only at the end of a successful sendAnswer. It blocks further answer taps and
     * re-sends, and it is required before resume restarts the fade.
     */
    private var answered = false
    /**
     * Holds -1 until readArguments has read the argument bundle.
     */
    private var position: Int = -1

    /**
     * A fade from full to zero opacity on the next button. Its canceled flag decides whether the
     * end of the fade advances to the next question.
     */
    private val fadeAnimation = AlphaAnimationHelper(1f, 0.0f)

    // =========================================================================
    // Favorites limit dialog and view binding
    // =========================================================================

    private var dialog: MaterialDialog? = null
    /**
     * Kept next to dialog so that dismissDialogs can release the helper as well as close the
     * dialog.
     */
    private var dialogHelper: FavoriteLimitDialogHelper? = null


    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var _binding2: LearningQuestionBinding? = null

    // =========================================================================
    // Abstract implementation
    // =========================================================================
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentQuestionBinding = FragmentQuestionBinding.inflate(inflater, container, false)

    /**
     * Comes from Koin. It is handed to FavoriteLimitDialogHelper, and its state changes close the
     * dialog in observeViewModel.
     */
    override val viewModel: FavoriteLimitViewModel by koinViewModel()


    // =========================================================================
    // Koin
    // =========================================================================

    private val analytics: AnalyticsTracker by inject()


    /**
     * Passed to FavoritesStore.canAddFavorite to decide whether another favorite is allowed.
     */
    private val favoritesManager: PremiumStatus by inject()

    // =========================================================================
    // Computed properties alias
    // =========================================================================

    val getChestionar: Chestionar? get() = chestionar
    /**
     * Throws a NullPointerException when used outside the view's lifetime, so every caller must
     * run while the view exists.
     */
    private val requireBinding get() = _binding2!!
    /**
     * Null when the fragment has no parent. The cast throws if the parent fragment is of any type
     * other than LearningMediumFragment.
     */
    private val getParentListener: LearningMediumFragment? get() = parentFragment as LearningMediumFragment?


    // =========================================================================
    // Lifecycle
    // =========================================================================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws ClassCastException if the hosting activity does not implement
        // LearningHost.
        listener = activity as LearningHost?
        readArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        // Binds the root that super already inflated, so both bindings point at the same widgets.
        _binding2 = LearningQuestionBinding.bind(binding.root)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters here. initContent stores the Answer tags that the answer and send
        // listeners later cast, and those listeners are attached before the content is bound.
        setupClickListeners(view)
        initContent()
        observeViewModel()
    }


    override fun onResume() {
        super.onResume()

    }


    override fun onPause() {
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        AppUtils.clearBundle(outState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so that requireBinding cannot reach views of a destroyed layout.
        _binding2 = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // The fade is canceled before listener is cleared, so a fade that ends late finds the
        // canceled flag set and does not advance.
        fadeAnimation.cancel()
        dismissDialogs()
        listener = null
    }

    /**
     * Cancelling sets the flag that onAnimationEnd checks, so the interrupted fade ends without
     * moving to the next question.
     */
    fun pause() {
        fadeAnimation.cancel()
    }

    /**
     * Starts again the auto-advance fade that pause() stopped, once the answer has been checked.
     */
    fun resume() {
        // Restarts only a fade that was set up and then canceled. Example: after a correct answer
        // with the default setting the fade lasts 1500 ms; pause cancels it; resume starts it
        // again from full opacity with the same 1500 ms. A running fade, or one with zero
        // duration, is left alone.
        if (!answered || !fadeAnimation.isCanceled() || fadeAnimation.duration == 0L) return
        fadeAnimation.setCanceled(false)
        _binding2?.rlBtnNextQuestion?.startAnimation(fadeAnimation)
    }

    // =========================================================================
    // Private helpers
    // =========================================================================

    private fun readArguments() {
        arguments?.let {
            // The !! throws when arguments exist but lack the question entry. When there are no
            // arguments at all, chestionar stays null and position stays -1.
            val chestionarJson = it.getString("u8MzYHwzJOsYfAILFL16")!!
            chestionar = Chestionar.ChestionarJsonHelper.parseChestionar(chestionarJson)
            position = it.getInt("OSNxmBsYyJTpwGjtWYAB")
        }
    }

    private fun initContent() {
        // Scrolling away from the top hides the parent's progress indicator, and returning resets
        // it.
        binding.scrollView.setOnScrollListener(object : ParallaxScrollViewHelper.ScrollListener {
            override fun onScroll(scrolled: Boolean) {
                getParentListener?.run {
                    if (scrolled) hideProgress() else resetProgressIndicator()
                }
            }
        })
        loadImage()
        bindQuestion()
    }

    private fun setupClickListeners(view: View) {
        // ── Next button ──────────────────────────────────────────────────────
        requireBinding.rlBtnNextQuestion.bindClick(nextClickListener)

        // ── Image ─────────────────────────────────────────────────────────────
        requireBinding.image.bindClick(imageClickListener)

        // ── Favorite toggle — tvAddToFavorites + rlBtnToggleFavorite ─────────
        for (id in intArrayOf(R.id.tv_add_to_favorites, R.id.rl_btn_toggle_favorite)) {
            // Both favorite views are found on the fragment root and share one listener.
            view.findViewById<View>(id).bindClick(favoriteClickListener)
        }

        // ── Answer clicks — debounced ─────────────────────────────────────────
        for (id in intArrayOf(
            R.id.ll_answer_a, R.id.ll_answer_b, R.id.ll_answer_c,
            R.id.tv_answer_a, R.id.tv_answer_b, R.id.tv_answer_c
        )) {
            // Each letter button and its row share a listener, debounced by 150 ms, and both map
            // to the same answer key.
            view.findViewById<View>(id).bindClickWithDelay(
                150L,
                answerClickListener
            )
        }

        // ── Send button ───────────────────────────────────────────────────────
        requireBinding.rlBtnSend.bindClick(sendClickListener)
    }


    private val nextClickListener = View.OnClickListener {
        // The fade is canceled first, so its later end cannot call goToNextQuestion a second time.
        fadeAnimation.cancel()
       listener?.goToNextQuestion()
    }

    private val imageClickListener = View.OnClickListener {
        // Starts the activity built by ChestionarImageActivity.createIntent with the source
        // "learning", and only when the question's image string is non-empty.
        ArticleMatcher.safeLet(
            activity,
            getChestionar,
            getChestionar?.image
        ) { host, data, image ->
            if (image.isNotEmpty()) {
                val args = ChestionarImageActivity.createIntent(host, data, "learning")
                startActivity(args)
            }
        }
    }

    private val favoriteClickListener = View.OnClickListener {
        toggleFavorite()
    }

    private val answerClickListener = View.OnClickListener { view ->
        val ch = getChestionar
        // Taps are ignored once this fragment has graded the question or the question object is
        // already marked answered.
        if (ch == null || answered || ch.isAnswered) return@OnClickListener
        // Both the row id and the letter id map to one key. An id not listed here gives null,
        // which selectAnswer rejects with IllegalArgumentException.
        val key = when (view.id) {
            R.id.ll_answer_a -> "A"
            R.id.tv_answer_a -> "A"
            R.id.ll_answer_b -> "B"
            R.id.tv_answer_b -> "B"
            R.id.ll_answer_c -> "C"
            R.id.tv_answer_c -> "C"
            else -> null
        }
        selectAnswer(key)
    }

    private val sendClickListener = View.OnClickListener {
        sendAnswer()
    }

    private fun selectAnswer(key: String?) {
        val llAnswer: View
        val tvAnswer: TextView
        when (key) {
            "A" -> {
                llAnswer = requireBinding.llAnswerA
                tvAnswer = requireBinding.tvAnswerA
            }

            "B" -> {
                llAnswer = requireBinding.llAnswerB
                tvAnswer = requireBinding.tvAnswerB
            }

            "C" -> {
                llAnswer = requireBinding.llAnswerC
                tvAnswer = requireBinding.tvAnswerC
            }

            else -> throw IllegalArgumentException("Can't identify answer: $key")
        }
        // The tag is set by bindQuestion. Toggling means a second tap deselects the answer, and
        // any number of the three answers can be selected together.
        val answerObj = llAnswer.tag as Answer
        answerObj.isSelected = !answerObj.isSelected
        llAnswer.setBackgroundColor(
            ContextCompat.getColor(
                App.instance,
                if (answerObj.isSelected) R.color.txt_row_answer_selected else android.R.color.white
            )
        )
        tvAnswer.setBackgroundResource(if (answerObj.isSelected) R.drawable.btn_answer_checked else R.drawable.btn_answer)
        tvAnswer.setTextColor(
            ContextCompat.getColor(
                App.instance,
                if (answerObj.isSelected) android.R.color.white else R.color.color_green
            )
        )
    }

    /**
     * Returns false when nothing was graded: already answered, no selection, or the question was
     * already marked answered. Returns true once grading has run. The parent fragment can call it
     * directly.
     */
    fun sendAnswer(): Boolean {
        if (answered) return false

        val answerA = requireBinding.llAnswerA.tag as Answer
        val answerB = requireBinding.llAnswerB.tag as Answer
        val answerC = requireBinding.llAnswerC.tag as Answer

        // At least one answer must be selected before grading; otherwise a toast is shown and
        // nothing changes.
        if (!answerA.isSelected && !answerB.isSelected && !answerC.isSelected) {
            showToastRes(R.string.txt_must_select_an_answer)
            return false
        }

        val ch = getChestionar ?: return true
        if (ch.isAnswered) return false

        getParentListener?.hideSendButton()

        // The question is marked before the UI updates, so later taps are rejected through
        // ch.isAnswered as well.
        ch.isAnswered = true
        // Each answer passes when its selection matches its correctness. Example: A and B are
        // correct and only A is selected, so passedA is true, passedB is false and passedC is
        // true; passed is therefore false and a WrongAnswers event is tracked.
        val passedA = answerA.isSelected == answerA.isCorrect
        val passedB = answerB.isSelected == answerB.isCorrect
        val passedC = answerC.isSelected == answerC.isCorrect
        val passed = passedA && passedB && passedC

        if (!passed) {
            analytics.track(
                "WrongAnswers",
                JsonBuilder.build(
                    this@QuestionFragment,
                    "question_id" to ch.id, "category" to ch.category.name, "source" to "learning"
                )
            )
        }

        // Hides the answer list and shows the result panel.
        requireBinding.llAnswers.visibility = View.GONE
        requireBinding.llResultWrong.visibility = View.VISIBLE

        val llAnswers = arrayOf(requireBinding.llAnswerA, requireBinding.llAnswerB, requireBinding.llAnswerC)
        val tvAnswers = arrayOf(requireBinding.tvAnswerA, requireBinding.tvAnswerB, requireBinding.tvAnswerC)

        val colorAnswer = ContextCompat.getColor(App.instance, R.color.txt_color_answer)
        val colorRed = ContextCompat.getColor(App.instance, R.color.color_red)
        val colorYellow = ContextCompat.getColor(App.instance, R.color.color_yellow)

        for (i in 0..2) {
            val llAnswer = llAnswers[i]
            val tvAnswerCircle = llAnswer.getChildAt(0) as TextView
            val tvAnswerText = llAnswer.getChildAt(1) as TextView
            val tvAnswer = tvAnswers[i]
            val answerObj = llAnswer.tag as Answer
            val answerPassed = when (i) {
                0 -> passedA; 1 -> passedB; 2 -> passedC
                else -> throw RuntimeException("Invalid $i")
            }

            // A selected answer gets the checked drawable if it passed and the wrong drawable if
            // not. An unselected correct answer, meaning a missed one, is highlighted yellow.
            if (answerObj.isSelected) {
                tvAnswer.setBackgroundResource(if (answerPassed) R.drawable.btn_answer_checked else R.drawable.btn_answer_wrong)
            } else if (answerObj.isCorrect) {
                tvAnswer.setTextColor(Color.WHITE)
                tvAnswer.setBackgroundResource(R.drawable.btn_answer_yellow)
            }

            // A selected row turns the answer colour when right and red when wrong. An unselected
            // row that failed, which can only be a missed correct answer, turns yellow. An
            // unselected row that passed keeps its look, and continue skips the white text
            // styling.
            if (answerObj.isSelected) {
                llAnswer.setBackgroundColor(if (answerPassed) colorAnswer else colorRed)
            } else if (!answerPassed) {
                llAnswer.setBackgroundColor(colorYellow)
            } else {
                continue
            }
            tvAnswerText.setTextColor(Color.WHITE)
            tvAnswerCircle.setBackgroundResource(R.drawable.shape_circle_answer_white_stroked)
            tvAnswerCircle.setTextColor(Color.WHITE)
        }

        // The host activity is told the result before answered is set.
        listener?.onAnswerChecked(passed)
        answered = true

        // Auto-advance is read from preferences and is on unless stored false. Its delay defaults
        // to 3000 ms.
        if (AppPreferences.getInstance().getBoolean("RMN8eZA4XeqZXOFGnv2A", true)) {
            var delay = AppPreferences.getInstance().getLong("DF58cwDSJzB7NQKZ4WVa", 3000L)
            // A correct answer halves the wait, for example 3000 ms becomes 1500 ms; a wrong
            // answer keeps the full 3000 ms.
            if (passed) delay /= 2L

            // Clears any canceled flag left by an earlier pause, so that this fade's end can
            // advance.
            fadeAnimation.setCanceled(false)
            fadeAnimation.setDuration(delay)
            // With fill-after off, the next button returns to full opacity once the fade ends.
            fadeAnimation.setFillAfter(false)
            fadeAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation) {
                    // A cancelled fade, from the next button, pause or onDestroy, must
                    // not advance.
                    if (!fadeAnimation.isCanceled()) listener?.goToNextQuestion()
                }

                override fun onAnimationRepeat(animation: Animation) {
                    System.currentTimeMillis()
                }

                override fun onAnimationStart(animation: Animation) {
                    System.currentTimeMillis()
                }
            })
            requireBinding.rlBtnNextQuestion.startAnimation(fadeAnimation)
        }

        return true
    }


    // =========================================================================
    // Data binding
    // =========================================================================

    private fun loadImage() {
         // A resolved resource id shows the image wrapper. When there is no image, or it cannot be
         // resolved, the bitmap is cleared and the wrapper is hidden.
         activity?.let { ctx ->
            val imageRes = getChestionar?.image?.let {
                ImageResolver.resolve(it, ctx)
            }
            if (imageRes != null) {
                requireBinding.rlImageWrapper.visibility = View.VISIBLE
                requireBinding.image.setImageResource(imageRes)
            } else {
                requireBinding.image.setImageBitmap(null)
                requireBinding.rlImageWrapper.visibility = View.GONE
            }
        }
    }

    private fun bindQuestion() {
        // Every row is reset to its unselected look and each Answer.isSelected is cleared. The
        // view can be rebuilt while the same question object is kept, so stale selections must not
        // carry over.
        getChestionar?.let { question ->

            requireBinding.tvQuestion.text = question.question
            val lls = arrayOf(requireBinding.llAnswerA, requireBinding.llAnswerB, requireBinding.llAnswerC)
            val colorTextGray = ContextCompat.getColor(App.instance, R.color.color_gray_text)
            val colorTextGreen = ContextCompat.getColor(App.instance, R.color.color_green)

            requireBinding.tvAnswerA.setBackgroundResource(R.drawable.btn_answer)
            requireBinding.tvAnswerA.setTextColor(colorTextGreen)
            requireBinding.tvAnswerB.setBackgroundResource(R.drawable.btn_answer)
            requireBinding.tvAnswerB.setTextColor(colorTextGreen)
            requireBinding.tvAnswerC.setBackgroundResource(R.drawable.btn_answer)
            requireBinding.tvAnswerC.setTextColor(colorTextGreen)

            val tvs = arrayOf(requireBinding.tvAnswerA, requireBinding.tvAnswerB, requireBinding.tvAnswerC)

            for (i in 0 until 3) {
                // Indexes exactly the first three answers, so the question needs at least three.
                val answer = question.answers[i]
                answer.isSelected = false
                val llAnswer = lls[i]
                val tvAnswer = tvs[i]
                llAnswer.setBackgroundColor(Color.WHITE)
                val tvAnswerCircle = llAnswer.getChildAt(0) as TextView
                val tvAnswerText = llAnswer.getChildAt(1) as TextView
                tvAnswerCircle.setBackgroundResource(R.drawable.shape_circle_answer_gray)
                tvAnswerText.setTextColor(colorTextGray)
                tvAnswerText.text = answer.text
                tvAnswer.setTextColor(colorTextGreen)
                tvAnswer.setBackgroundResource(R.drawable.btn_answer)
                // Links the row to its Answer for selectAnswer and sendAnswer.
                llAnswer.tag = answer
            }

            updateFavoriteButton()

            // The explanation button is wired and shown only for explained questions, and
            // otherwise hidden.
            if (question.isExplained()) {
                requireBinding.btnExplanation.bindClick {
                    listener?.showExplanation(question,"learning_chestionar_bottom")
                }
                requireBinding.btnExplanation.visibility = View.VISIBLE
            } else {
                requireBinding.btnExplanation.visibility = View.GONE
            }
        }
    }

    // =========================================================================
    // Favorites
    // =========================================================================

    private fun toggleFavorite() {

        // Reads the Boolean state that updateFavoriteButton or an earlier toggle stored in the
        // tag.
        val isFav = requireBinding.tvAddToFavorites.tag as Boolean
        getChestionar?.let { question ->
            if (isFav) {
                listener?.removeFavorite(question)
            } else {
                // When the store refuses another favorite in this category, the limit dialog is
                // shown and the method returns without flipping any labels.
                if (!FavoritesStore.getInstance().canAddFavorite(favoritesManager, question.category)) {

                    showFavoriteLimitDialog()
                    return
                }
                listener?.addFavorite(question)

            }

            // Flips the tag and updates both favorite controls so that they match the new state.
            requireBinding.tvAddToFavorites.tag = !isFav
            requireBinding.tvAddToFavorites.setText(if (!isFav) R.string.txt_btn_remove_from_favorite else R.string.txt_btn_add_to_favorite)
            requireBinding.tvAddToFavorites.setCompoundDrawablesWithIntrinsicBounds(
                if (!isFav) R.drawable.ic_favorite_checked else R.drawable.ic_favorite, 0, 0, 0
            )
            val rlBtnFav = requireBinding.rlBtnToggleFavorite
            val tvFavoriteBtn = rlBtnFav.getChildAt(1) as TextView
            tvFavoriteBtn.setText(if (isFav) R.string.txt_btn_add_to_favorite else R.string.txt_btn_remove_from_favorite)
        }
    }


    private fun updateFavoriteButton() {
        getChestionar?.let { ch ->
            val isFav = FavoritesStore.getInstance().isFavorite(ch)
            requireBinding.tvAddToFavorites.tag = isFav

            requireBinding.tvAddToFavorites.setText(if (isFav) R.string.txt_btn_remove_from_favorite else R.string.txt_btn_add_to_favorite)
            requireBinding.tvAddToFavorites.setCompoundDrawablesWithIntrinsicBounds(
                if (isFav) R.drawable.ic_favorite_checked else R.drawable.ic_favorite, 0, 0, 0
            )

            val rlBtnFav = requireBinding.rlBtnToggleFavorite
            val tvFavoriteBtn = rlBtnFav.getChildAt(1) as TextView
            tvFavoriteBtn.setText(if (!isFav) R.string.txt_btn_add_to_favorite else R.string.txt_btn_remove_from_favorite)
        }
    }

    // =========================================================================
    // Favorites limit dialog
    // =========================================================================

    fun showFavoriteLimitDialog() {
        // Any earlier dialog is closed and released first, so only one is on screen at a time.
        dismissDialogs()

        activity?.let { ctx ->
            val h = FavoriteLimitDialogHelper(ctx, viewModel)
            this@QuestionFragment.dialog = h.show()
            dialogHelper = h
        }
    }


    private fun dismissDialogs() {
        // Closes the current dialog and releases its helper. onDestroy and any view model state
        // emission also call this.
        this@QuestionFragment.dialog?.dismiss()
        dialogHelper?.release()
    }

    /**
     * Re-reads the favorite state from FavoritesStore, for use after favorites change elsewhere.
     */
    fun refreshFavorite() {
        updateFavoriteButton()
    }

    private fun observeViewModel() {

        // Any emitted state closes the limit dialog. The observation is tied to the view's
        // lifecycle, so it stops when the view is destroyed.
        viewModel.getState().observe(viewLifecycleOwner) {
            dismissDialogs()
        }
    }
}
