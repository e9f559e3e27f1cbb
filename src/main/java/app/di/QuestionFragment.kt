/*
 * Shows one already-answered quiz question in read-only form. onCreate parses the question from a
 * JSON argument. onViewCreated then wires the clicks and draws the image, question text, answer
 * colors, favorite toggle and explanation button. Two extra bindings are bound onto the base
 * binding's root in onCreateView and cleared in onDestroyView, so every getter that uses them
 * needs a live view. Favorite changes go to the hosting activity through QuestionCallbacks, and a
 * limit dialog is shown when the store refuses; explanation sheet events come back through
 * explanationListener.
 */
package app.di

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.binding.ExamStatsBinding
import app.binding.FragmentChestionarBinding
import app.binding.QuestionBinding
import app.core.AppUtils
import com.afollestad.materialdialogs.MaterialDialog
import app.explanation.ExpHostInteractor
import app.explanation.ExplanationLimitFragment
import app.explanation.ExplanationNavigator
import quiz.QuestionCallbacks
import app.favorite.FavoriteLimitDialogHelper
import user.PremiumStatus
import app.quota.ExplanationQuota
import extensions.bindClick
import util.ArticleMatcher
import util.ImageResolver
import base.BaseFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ro.lorrivik.scoala.R.color
import ro.lorrivik.scoala.R.drawable
import ro.lorrivik.scoala.R.string
import ro.lorrivik.scoala.chestionars.image.ChestionarImageActivity
import ro.lorrivik.scoala.favorite.FavoritesStore
import ro.lorrivik.scoala.models.Chestionar
import ro.lorrivik.scoala.premium.ActivityPremium

class QuestionFragment : BaseFragment<FragmentChestionarBinding, FavoriteLimitViewModel>() {

    /**
     * Passed to FavoriteLimitDialogHelper, and its state stream is observed in bindState to close
     * dialogs.
     */
    override val viewModel by viewModel<FavoriteLimitViewModel>()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentChestionarBinding {
        return FragmentChestionarBinding.inflate(inflater, container, false)
    }

    /**
     * Parsed from the arguments in onCreate; while it is null, most binding and click handlers do
     * nothing.
     */
    private var chestionar: Chestionar? = null
    /**
     * The hosting activity, cast in onCreate; the cast throws if a non-null activity does not
     * implement QuestionCallbacks.
     */
    private var callbacks: QuestionCallbacks? = null
    /**
     * Set in onCreateView and nulled in onDestroyView; the !! getters below throw if they are
     * called outside that window.
     */
    private var contentBinding: QuestionBinding? = null
    private var favoriteBinding: ExamStatsBinding? = null
    /**
     * Cached store result; toggleFavorite updates the labels from the old value and flips this
     * flag last, so both favorite controls follow it.
     */
    private var isFavorite = false
    private var limitDialogHelper: FavoriteLimitDialogHelper? = null
    /**
     * Kept so that dismissDialogs can close the limit dialog before a new one opens, on a
     * view-model state change and in onDestroy.
     */
    private var currentDialog: MaterialDialog? = null

    @get:JvmName("favoritesViewModel") private val favoritesViewModel by inject<ExplanationQuota>()
    @get:JvmName("categoryRepository") private val categoryRepository by inject<PremiumStatus>()

    private fun getContentBinding(): QuestionBinding = contentBinding!!
    private fun getFavoriteBinding(): ExamStatsBinding = favoriteBinding!!
    private fun getFavoritesViewModel(): ExplanationQuota = favoritesViewModel
    private fun getCategoryRepository(): PremiumStatus = categoryRepository
    /**
     * Returns null when there is no activity or no fragment with that tag.
     */
    private fun findExplanationLimitSheet() = activity?.supportFragmentManager
        ?.findFragmentByTag("TAG_FRAGMENT_EXPLANATION_LIMIT") as ExplanationLimitFragment?

    private val imageClickListener = View.OnClickListener { view: View -> onImageClicked(view) }
    private val toggleClickListener = View.OnClickListener { view: View -> onToggleClicked(view) }

    /**
     * The text button and the toggle wrapper share one listener, so a tap on either toggles the
     * favorite.
     */
    private fun bindClickListeners() {
        getFavoriteBinding().image.bindClick(imageClickListener)
        getContentBinding().tvAddToFavorites.bindClick(toggleClickListener)
        getContentBinding().rlBtnToggleFavorite.bindClick(toggleClickListener)
    }

    /**
     * Hides the header, the question order and the llAnswers container, and disables the answer
     * rows and labels so the stored answers are shown but cannot be changed.
     */
    private fun bindChestionar() {
        getFavoriteBinding().llHeaderWrapper.visibility = View.GONE
        getContentBinding().tvQuestionOrder.visibility = View.INVISIBLE
        
        getContentBinding().llAnswers.visibility = View.GONE
        getContentBinding().llAnswerA.isEnabled = false
        getContentBinding().llAnswerB.isEnabled = false
        getContentBinding().llAnswerC.isEnabled = false
        getContentBinding().tvAnswerA.isEnabled = false
        getContentBinding().tvAnswerB.isEnabled = false
        getContentBinding().tvAnswerC.isEnabled = false
        
        loadImage()
        updateFavoriteState()
        bindExplanationButton()

        getContentBinding().tvQuestion.text = chestionar?.question

        bindAnswers()
    }

    private fun bindAnswers() {
        ArticleMatcher.safeLet(chestionar, activity) { chestionar, activity ->
            getContentBinding().llResultWrong.visibility = View.VISIBLE
            getContentBinding().rlBtnNextQuestion.visibility = View.GONE

            val resultWrapperLayouts = arrayOf(
                getContentBinding().llAnswerA,
                getContentBinding().llAnswerB,
                getContentBinding().llAnswerC
            )

            val resultTextViews = arrayOf(
                getContentBinding().tvAnswerA,
                getContentBinding().tvAnswerB,
                getContentBinding().tvAnswerC
            )

            val colorGrayText = ContextCompat.getColor(activity, color.color_gray_text)
            val txtColorAnswer = ContextCompat.getColor(activity, color.txt_color_answer)
            val colorRed = ContextCompat.getColor(activity, color.color_red)
            val colorGreen = ContextCompat.getColor(activity, color.color_green)
            val colorYellow = ContextCompat.getColor(activity, color.color_yellow)

            // Requires at least three answers; a shorter list throws an IndexOutOfBoundsException
            // here.
            val answerA = chestionar.answers[0]
            val answerB = chestionar.answers[1]
            val answerC = chestionar.answers[2]

            // An answer is handled right when its selection matches its correctness
            val answerACorrect = answerA.isSelected == answerA.isCorrect
            val answerBCorrect = answerB.isSelected == answerB.isCorrect
            val answerCCorrect = answerC.isSelected == answerC.isCorrect

            val answersCorrect = arrayListOf(answerACorrect, answerBCorrect, answerCCorrect)

            // Example: A is selected and correct, so its row gets txtColorAnswer and the checked
            // button. B is correct but unselected, so its row turns yellow. C is wrong and
            // unselected, so its row stays white with green button text.
            for (i in 0 until 3) {
                val answer = chestionar.answers[i]
                val answerCorrect = answersCorrect[i]
                val wrapperLayout = resultWrapperLayouts[i]
                val textView = resultTextViews[i]

                // Expects each wrapper's first child to be the number label and its second child
                // the answer text, both TextViews.
                val tvAnswerNr = wrapperLayout.getChildAt(0) as TextView
                val tvAnswerText = wrapperLayout.getChildAt(1) as TextView

                tvAnswerText.text = answer.text

                // A selected row gets white text in both cases; only the background and the button
                // drawable show whether picking it was right.
                if (answer.isSelected) {
                    val wrapperBackgroundColor = if (answerCorrect) txtColorAnswer else colorRed
                    wrapperLayout.setBackgroundColor(wrapperBackgroundColor)

                    tvAnswerNr.setBackgroundResource(drawable.shape_circle_answer_white_stroked)

                    val answerTextTextColor = Color.WHITE
                    tvAnswerText.setTextColor(answerTextTextColor)

                    val textViewTextColor = Color.WHITE
                    textView.setTextColor(textViewTextColor)

                    val textViewBackground =
                        if (answerCorrect) drawable.btn_answer_checked else drawable.btn_answer_wrong
                    textView.setBackgroundResource(textViewBackground)
                } else {
                    // An unselected row stays plain white when leaving it out was right, and turns
                    // yellow when it should have been picked.
                    val wrapperBackgroundColor = if (answerCorrect) Color.WHITE else colorYellow
                    wrapperLayout.setBackgroundColor(wrapperBackgroundColor)

                    tvAnswerNr.setBackgroundResource(if (answerCorrect) drawable.shape_circle_answer_gray else drawable.shape_circle_answer_white_stroked)

                    val answerTextTextColor = if (answerCorrect) colorGrayText else Color.WHITE
                    tvAnswerText.setTextColor(answerTextTextColor)

                    val textViewTextColor = if (answerCorrect) colorGreen else Color.WHITE
                    textView.setTextColor(textViewTextColor)

                    val textViewBackground =
                        if (answerCorrect) drawable.btn_answer else drawable.btn_answer_yellow
                    textView.setBackgroundResource(textViewBackground)
                }
            }
        }
    }

    /**
     * ImageResolver gives a drawable resource id. When the question has no image or the resolver
     * returns null, the bitmap is cleared and the wrapper is hidden.
     */
    private fun loadImage() {
        activity?.let { activity ->
            chestionar?.image
                ?.let { image -> ImageResolver.resolve(image, activity) }
                ?.let { dImage ->
                    getFavoriteBinding().rlImageWrapper.visibility = View.VISIBLE
                    getFavoriteBinding().image.setImageResource(dImage)
                }
                ?: run {
                    getFavoriteBinding().image.setImageBitmap(null)
                    getFavoriteBinding().rlImageWrapper.visibility = View.GONE
                }
        }
    }

    /**
     * The click handler is bound only for explained questions; for all others the button is just
     * hidden.
     */
    private fun bindExplanationButton() {
        chestionar?.let { chestionar ->
            getContentBinding().btnExplanation.let { btnExplanation ->
                btnExplanation.visibility = if (chestionar.isExplained()) View.VISIBLE else View.GONE
                if (chestionar.isExplained()) {
                    btnExplanation.bindClick {
                        openExplanation("last_chestionar_detail_bottom")
                    }
                }
            }
        }
    }

    /**
     * Each state emission, whatever its value, closes the limit dialog and releases its helper.
     */
    private fun bindState() {
        viewModel.getState().observe(viewLifecycleOwner) {
            dismissDialogs()
        }
    }

    /**
     * Reads the status from the shared FavoritesStore and sets both favorite controls; the toggle
     * wrapper's second child must be a TextView.
     */
    private fun updateFavoriteState() {
        chestionar?.let { chestionar ->
            val favoritesStore = FavoritesStore.getInstance()
            isFavorite = favoritesStore.isFavorite(chestionar)
            getContentBinding().tvAddToFavorites.setText(
                if (isFavorite) string.txt_btn_remove_from_favorite else string.txt_btn_add_to_favorite
            )
            getContentBinding().tvAddToFavorites.setCompoundDrawablesWithIntrinsicBounds(
                if (isFavorite) drawable.ic_favorite_checked else drawable.ic_favorite,
                0,
                0,
                0
            )
            getContentBinding().rlBtnToggleFavorite.run {
                (getChildAt(1) as TextView).setText(
                    if (isFavorite) string.txt_btn_remove_from_favorite else string.txt_btn_add_to_favorite
                )
            }
        }
    }

    /**
     * A null dialog or helper is skipped, so this can run when nothing is showing.
     */
    private fun dismissDialogs() {
        currentDialog?.dismiss()
        limitDialogHelper?.release()
    }

    /**
     * Starts ChestionarImageActivity with the "last_exam" source, and only when the activity, the
     * question and a non-empty image name are all present.
     */
    private fun onImageClicked(view: View) {
        ArticleMatcher.safeLet(activity, chestionar, chestionar?.image) { activity, chestionar, image ->
            if (image.isNotEmpty()) {
                val intent = ChestionarImageActivity.createIntent(
                    activity,
                    chestionar,
                    "last_exam"
                )
                startActivity(intent)
            }
        }
    }

    private fun onToggleClicked(view: View) {
        toggleFavorite()
    }

    /**
     * A removal goes straight to the host. An add first asks the store whether the question's
     * category has room, given PremiumStatus. A refusal shows the limit dialog and returns before
     * the labels or the flag change. Example: if isFavorite is false and the add is allowed, the
     * labels switch to "remove" and the flag becomes true.
     */
    private fun toggleFavorite() {
        chestionar?.let { chestionar ->
            if (isFavorite) {
                callbacks?.onFavoriteRemoved(chestionar)
            } else {
                val favoritesStore = FavoritesStore.getInstance()
                val canAddFavorite = favoritesStore.canAddFavorite(
                    getCategoryRepository(),
                    chestionar.category
                )
                if (canAddFavorite) {
                    callbacks?.onFavoriteAdded(chestionar)
                } else {
                    showFavoriteLimitDialog()
                    return
                }
            }
        }
        getContentBinding().tvAddToFavorites.setText(
            if (!isFavorite) string.txt_btn_remove_from_favorite else string.txt_btn_add_to_favorite
        )
        getContentBinding().tvAddToFavorites.setCompoundDrawablesWithIntrinsicBounds(
            if (!isFavorite) drawable.ic_favorite_checked else drawable.ic_favorite,
            0,
            0,
            0
        )
        getContentBinding().rlBtnToggleFavorite.run {
            (getChildAt(1) as TextView).setText(
                if (isFavorite) string.txt_btn_add_to_favorite else string.txt_btn_remove_from_favorite
            )
        }
        isFavorite = !isFavorite
    }

    /**
     * Closes any earlier dialog first, so only one helper and dialog are held at a time; a new
     * helper is created on each call.
     */
    private fun showFavoriteLimitDialog() {
        dismissDialogs()
        activity?.let { activity ->
            limitDialogHelper = FavoriteLimitDialogHelper(
                activity,
                viewModel
            )
            currentDialog = limitDialogHelper?.show()
        }
    }

    /**
     * Closes the limit sheet if it is showing, then opens the explanation again with the
     * "last_exam" referrer.
     */
    fun reopenExplanation() {
        findExplanationLimitSheet()?.dismissAllowingStateLoss()
        openExplanation("last_exam")
    }

    /**
     * Does nothing without a fragment manager or a question; the host's limit start time is
     * forwarded and may be null.
     */
    fun openExplanation(referrer: String) {
        ArticleMatcher.safeLet(
            activity?.supportFragmentManager,
            chestionar
        ) { supportFragmentManager, chestionar ->
            ExplanationNavigator().showExplanation(
                explanationInteractor = getFavoritesViewModel(),
                expHostInteractor = explanationListener,
                chestionar = chestionar,
                fragmentManager = supportFragmentManager,
                limitStart = callbacks?.getLimitStartMillis(),
                referrer = referrer
            )
        }
    }

    /**
     * Receives explanation sheet events. Upgrade opens the premium screen, and a favorite change
     * is mirrored here only while the toggle wrapper is visible. Pause and resume are ignored.
     */
    private val explanationListener = object : ExpHostInteractor {
        override fun onUpgradeClicked() = openPremium("last_explanation_limit")

        override fun onFavoriteChanged(chestionar: Chestionar) {
            if (getContentBinding().rlBtnToggleFavorite.isVisible) {
                toggleFavorite()
            }
        }

        override fun onSheetPaused() {
        }

        override fun onSheetResumed() {
        }

        // Asks the host for the rewarded video.
        override fun onWatchVideoClicked() {
            callbacks?.showRewardedVideo()
        }
    }

    /**
     * The source string is passed into the premium screen's intent.
     */
    private fun openPremium(source: String) {
        activity?.let { activity ->
            startActivity(
                ActivityPremium.createIntent(activity, source)
            )
        }
    }

    companion object {

        private val TAG = QuestionFragment::class.java.simpleName

        /**
         * Stores the question as JSON under the argument key that onCreate reads back; the key
         * must match in both places.
         */
        fun newInstance(chestionar: Chestionar): QuestionFragment {
            val fragment = QuestionFragment()
            val args = Bundle()
            args.putString(
                "u8MzYHwzJOsYfAILFL16",
                Chestionar.chestionarToJson(chestionar)
            )
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The !! throws if arguments exist but lack the question key.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        callbacks = activity as QuestionCallbacks?
        arguments?.let { arguments ->
            val chestionarJson = arguments.getString("u8MzYHwzJOsYfAILFL16")!!
            chestionar = Chestionar.parseChestionar(chestionarJson)
        }
    }

    /**
     * The base class inflates FragmentChestionarBinding through createBinding. The other two
     * bindings are bound to the same root, so their views must be inside that layout.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
            .also {
                contentBinding = QuestionBinding.bind(binding.root)
                favoriteBinding = ExamStatsBinding.bind(binding.root)
            }
    }

    /**
     * Dialogs are closed here, after the view and its bindings may already be gone, so that none
     * outlives the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        dismissDialogs()
    }

    /**
     * Dropping the bindings keeps the fragment from holding views after they are destroyed; the
     * getters throw until the next onCreateView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        contentBinding = null
        favoriteBinding = null
    }

    /**
     * After the base class writes its state, the bundle is passed to AppUtils.clearBundle.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        AppUtils.clearBundle(outState)
    }

    /**
     * Must run after onCreateView: the listeners and binding need the extra bindings, and
     * bindState needs viewLifecycleOwner, which is only available once the view exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        bindChestionar()
        bindState()
    }
}
