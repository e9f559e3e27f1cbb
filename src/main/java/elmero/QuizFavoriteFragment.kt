/*
 * Shows one favorited quiz question in read-only form, with the correct answer highlighted and all
 * answers disabled. onCreate takes the host activity as a FavoriteListener and parses the
 * Chestionar from the arguments. onCreateView binds QuestionBinding and ExamStatsBinding over the
 * same inflated root, and onViewCreated then wires clicks and fills the views. Favorite toggles
 * and rewarded-video requests go to the listener. The explanation sheet is opened through
 * ExplanationNavigator with the injected quota store, and onRewardClosed reopens it after a
 * reward.
 */
package elmero

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.binding.ExamStatsBinding
import app.binding.FragmentChestionarBinding
import app.binding.QuestionBinding
import app.core.AppUtils
import app.explanation.ExpHostInteractor
import app.explanation.ExplanationLimitFragment
import app.explanation.ExplanationNavigator
import app.explanation.QuizQuestionSheet
import app.favorite.FavoriteListener
import app.quota.ExplanationQuota
import extensions.bindClick
import util.ArticleMatcher
import app.util.DialogUtils
import util.ImageResolver
import base.BaseFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ro.lorrivik.scoala.R
import ro.lorrivik.scoala.chestionars.image.ChestionarImageActivity
import ro.lorrivik.scoala.core.App
import ro.lorrivik.scoala.models.Chestionar
import ro.lorrivik.scoala.premium.ActivityPremium

class QuizFavoriteFragment :
    BaseFragment<FragmentChestionarBinding, QuizDetailViewModel>() {
    /**
     * Tapping the question image opens ChestionarImageActivity, but only when the question has a
     * non-empty image name.
     */
    private val onImageClick: View.OnClickListener =
        View.OnClickListener { view -> openImageDialog(view) }
    private var listener: FavoriteListener? = null
    private val onFavoriteClick: View.OnClickListener =
        View.OnClickListener { view -> onToggleClick(view) }
    /**
     * Callbacks from the explanation sheet. Pause and resume need no handling here, and the
     * upgrade path opens the premium screen with its own reason string.
     */
    private val explanationListener: ExpHostInteractor = object : ExpHostInteractor {
        override fun onSheetPaused() {}
        override fun onSheetResumed() {}
        override fun onUpgradeClicked() {
            openPremium("fav_explanation_limit")
        }

        // The video request goes to the listener, which shows the rewarded ad.
        override fun onWatchVideoClicked() { listener?.showRewardedVideo() }
        // A toggle from the sheet only takes effect while the page's toggle button is visible.
        // Both dialogs are closed before the toggle is forwarded to the listener.
        override fun onFavoriteChanged(chestionar: Chestionar) {
            if (binding2.rlBtnToggleFavorite.visibility == View.VISIBLE) {
                dismissDialogs()
                toggleFavorite()
            }
        }
    }

    private fun bindListeners() {
        explanationBinding.image.bindClick(onImageClick)

        binding2.tvAddToFavorites.bindClick(onFavoriteClick)
        binding2.rlBtnToggleFavorite.bindClick(onFavoriteClick)
    }

    /**
     * Indexes answers 0 to 2, so a Chestionar with fewer than three answers throws
     * IndexOutOfBoundsException. The correct answer gets a tinted row, a white-stroked circle,
     * white text and a checked letter button. Every other answer gets a white row, a gray circle,
     * gray text and green letter text.
     */
    private fun bindAnswers() {
        val answersLayout = arrayOf(binding2.llAnswerA, binding2.llAnswerB, binding2.llAnswerC)
        val answersTv = arrayOf(binding2.tvAnswerA, binding2.tvAnswerB, binding2.tvAnswerC)
        val txtAnswerColor = ContextCompat.getColor(requireActivity(), R.color.color_gray_text)
        val greenColor = ContextCompat.getColor(requireActivity(), R.color.color_green)
        chestionar?.let { ch ->
            (0..2).forEach { i ->
                ch.answers[i].let { a ->
                    answersLayout[i].run {
                        // set background of item
                        setBackgroundColor(
                            if (a.isCorrect) ContextCompat.getColor(App.instance, R.color.txt_color_answer)
                            else Color.WHITE
                        )

                        // set radio button circle background
                        (getChildAt(0) as TextView).setBackgroundResource(
                            if (a.isCorrect) R.drawable.shape_circle_answer_white_stroked
                            else R.drawable.shape_circle_answer_gray
                        )

                        // set text color and text of answer
                        (getChildAt(1) as TextView).run {
                            this.setTextColor(
                                if (a.isCorrect) Color.WHITE
                                else txtAnswerColor
                            )
                            text = a.text
                        }
                    }

                    answersTv[i].run {
                        setTextColor(
                            if (a.isCorrect) Color.WHITE
                            else greenColor
                        )
                        setBackgroundResource(
                            if (a.isCorrect) R.drawable.btn_answer_checked
                            else R.drawable.btn_answer
                        )
                    }
                }
            }
        }
    }

    /**
     * Disables both the answer rows and the letter buttons, so nothing on the page can register an
     * answer.
     */
    private fun disableAnswers() {
        binding2.llAnswerA.isEnabled = false
        binding2.llAnswerB.isEnabled = false
        binding2.llAnswerC.isEnabled = false
        binding2.tvAnswerA.isEnabled = false
        binding2.tvAnswerB.isEnabled = false
        binding2.tvAnswerC.isEnabled = false
    }

    /**
     * Only dialogs that are currently showing are dismissed. dismissAllowingStateLoss avoids an
     * exception when the activity state has already been saved.
     */
    private fun dismissDialogs() {
        findExplanationDialog()?.takeIf(DialogUtils::isShowing)?.dismissAllowingStateLoss()
        findExplanationLimitDialog()?.takeIf(DialogUtils::isShowing)?.dismissAllowingStateLoss()
    }

    companion object {
        val TAG = QuizFavoriteFragment::class.java.simpleName
        private const val EXTRA_CHESTIONAR_FAV = "u8MzYHwzJOsYfAILFL16"

        /**
         * The Chestionar travels as a JSON string in the arguments. readArguments parses it back
         * in onCreate.
         */
        fun newInstance(chestionar: Chestionar): QuizFavoriteFragment {
            val fragment = QuizFavoriteFragment()
            val arguments = Bundle()
            arguments.putString(
                EXTRA_CHESTIONAR_FAV,
                Chestionar.chestionarToJson(chestionar)
            )
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * The chestionar that will be displayed in this page
     */
    var chestionar: Chestionar? = null
        private set
    /**
     * Set in onCreateView and cleared in onDestroyView. The non-null getter throws if it is used
     * outside that window.
     */
    private var _binding2: QuestionBinding? = null
    private val binding2: QuestionBinding
        get() = _binding2!!
    /**
     * Looks up the dialog by tag in the activity's fragment manager. It yields null when no such
     * fragment exists, and the cast throws if the tag belongs to a fragment of another type.
     */
    private fun findExplanationDialog() =
        activity?.supportFragmentManager?.findFragmentByTag("TAG_FRAGMENT_EXPLANATION") as QuizQuestionSheet?

    private fun findExplanationLimitDialog() =
        activity?.supportFragmentManager?.findFragmentByTag("TAG_FRAGMENT_EXPLANATION_LIMIT")
                as ExplanationLimitFragment?

    private var _explanationBinding: ExamStatsBinding? = null
    private val explanationBinding: ExamStatsBinding
        get() = _explanationBinding!!

    override val viewModel: QuizDetailViewModel by viewModel()

    /**
     * Handed to ExplanationNavigator with every explanation request.
     */
    private val favoritesStore: ExplanationQuota by inject()
    /**
     * If the arguments or the key are missing, chestionar stays null, and setupViews would then
     * fail at its non-null assertion.
     */
    private fun readArguments() {
        arguments?.let { args ->
            // read chestionar argument as a string
            args.getString(EXTRA_CHESTIONAR_FAV)?.let { str ->
                // deserialize chestionar from string
                chestionar = Chestionar.parseChestionar(str)
            }
        }
    }

    override fun createBinding(
        layoutInflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentChestionarBinding =
        FragmentChestionarBinding.inflate(layoutInflater, container, false)

    /**
     * The view bindings are dropped here so nothing keeps the destroyed view hierarchy alive.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding2 = null
        _explanationBinding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // persist instance info
        AppUtils.clearBundle(outState)
    }

    /**
     * The button appears only for questions that have an explanation. Otherwise it is hidden with
     * GONE, so it takes no space.
     */
    private fun bindExplainButton() {
        chestionar?.run {
            if (isExplained()) binding2.btnExplanation.apply {
                visibility = View.VISIBLE
                bindClick { showExplanationSheet("fav_chestionar_detail_bottom") }
            } else binding2.btnExplanation.visibility = View.GONE
        }
    }

    /**
     * Also called from onRewardClosed, with a different referrer. startMillis comes from the
     * listener and is null when no listener is attached.
     */
    fun showExplanationSheet(referrer: String) {
        ArticleMatcher.safeLet(activity?.supportFragmentManager, chestionar) { fm, ch ->
            ExplanationNavigator().showExplanation(favoritesStore, explanationListener, ch, fm, listener?.startMillis, referrer)
        }
    }

    private fun openPremium(reason: String) {
        activity?.let { startActivity(ActivityPremium.createIntent(it, reason)) }
    }

    /**
     * An empty image name does nothing, so only real images open the image activity.
     */
    private fun openImageDialog(view: View?) {
        ArticleMatcher.safeLet(activity, chestionar, chestionar?.image) { act, ch, image ->
            if (image.length > 0) {
                val intent =
                    ChestionarImageActivity.createIntent(act, ch, "fav_chestionar")
                startActivity(intent)
            }
        }
    }

    private fun onToggleClick(view: View?) {
        toggleFavorite()
    }

    private fun toggleFavorite() {
        chestionar?.let { listener?.onFavoriteToggled(it) }
    }

    /**
     * Called after a rewarded video closes. It removes the limit dialog without checking whether
     * it is showing, then reopens the explanation sheet with the reward referrer.
     */
    fun onRewardClosed() {
        findExplanationLimitDialog()?.dismissAllowingStateLoss()
        showExplanationSheet("fav_chestionar_reward")
    }

    /**
     * The cast throws ClassCastException if the host activity does not implement FavoriteListener.
     * A null activity leaves the listener null, and toggles and video requests then do nothing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        listener = activity as FavoriteListener?
        readArguments()
    }

    /**
     * Turns the shared question layout into its favorite mode: the header, question number,
     * horizontal answers and next button are hidden, the result row is shown, and the toggle reads
     * "remove". Requires chestionar to be set.
     */
    private fun setupViews() {
        explanationBinding.llHeaderWrapper.visibility = View.GONE
        binding2.tvQuestionOrder.visibility = View.INVISIBLE
        binding2.llHorizontalAnswersWrapper.visibility = View.GONE
        disableAnswers()
        loadImage()
        showRemoveFromFavorite()

        binding2.llResultWrong.visibility = View.VISIBLE
        binding2.rlBtnNextQuestion.visibility = View.GONE
        (binding2.rlBtnToggleFavorite.getChildAt(1) as TextView).setText(R.string.txt_btn_remove_from_favorite)
        binding2.tvQuestion.text = chestionar!!.question
        bindAnswers()
        bindExplainButton()
    }

    /**
     * A question shown here is already a favorite, so the label offers removal and uses the
     * checked icon.
     */
    private fun showRemoveFromFavorite() {
        binding2.tvAddToFavorites.setText(R.string.txt_btn_remove_from_favorite)
        binding2.tvAddToFavorites.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ic_favorite_checked,
            0,
            0,
            0
        )
    }

    /**
     * super inflates FragmentChestionarBinding through createBinding. The two other bindings are
     * created from its root here, before onViewCreated reads them.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        _binding2 = QuestionBinding.bind(binding.root)
        _explanationBinding = ExamStatsBinding.bind(binding.root)
        return view
    }

    /**
     * Listeners are attached before setupViews fills the views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindListeners()
        setupViews()
    }

    /**
     * ImageResolver turns the image name into a drawable resource id, or null. A missing name or
     * an unresolved one hides the image wrapper and clears the bitmap, so the page shows no image.
     */
    private fun loadImage() {
        activity?.let { ctx ->

            val imageRes = chestionar?.image
                ?.let { name -> ImageResolver.resolve(name, ctx) }

            if (imageRes != null) {
                explanationBinding.rlImageWrapper.visibility = View.VISIBLE
                explanationBinding.image.setImageResource(imageRes)
            } else {
                explanationBinding.rlImageWrapper.visibility = View.GONE
                explanationBinding.image.setImageBitmap(null)
            }

        }
    }
}
