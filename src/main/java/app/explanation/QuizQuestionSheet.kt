package app.explanation

import app.analytics.AnalyticsTracker
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.binding.BottomSheetExplanationBinding
import dialogs.WasHelpfulDialog
import explanation.ArticleExplanation
import articles.ReferencedArticle
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import prompt.FavoriteHelper
import app.quota.ArticleListBuilder
import app.quota.ExplanationQuota
import app.ui.results.ExplanationViewModel
import ro.lorrivik.scoala.R
import ro.lorrivik.scoala.favorite.FavoritesStore
import ro.lorrivik.scoala.legislation.LegislationDetailsActivity
import ro.lorrivik.scoala.models.Answer
import ro.lorrivik.scoala.models.Chestionar
import json.JsonBuilder
import ui.FontWeight
import extensions.bindClick
import util.ArticleMatcher
import util.ImageResolver

class QuizQuestionSheet : BottomSheetDialogFragment() {

    /**
     * The view model receives the fragment's arguments bundle as its parameter, so it sees the
     * same serialized question, answers and referrer that newInstance stores.
     */
    private val explanationViewModel: ExplanationViewModel by viewModel { parametersOf(arguments) }

    private fun resetScroll() {
        binding.scrollView.scrollTo(0, 0)
    }

    private val articleUseCase: ArticleListBuilder by inject()
    private val presenter: ExplanationQuota by inject()
    private val favoriteHelper: FavoriteHelper by inject()
    private val analytics: AnalyticsTracker by inject()

    /**
     * The backing field is non-null only between onCreateView and onDestroyView, so reading
     * binding outside that window throws a NullPointerException.
     */
    private var _binding: BottomSheetExplanationBinding? = null
    private val binding get() = _binding!!

    private var question: Chestionar? = null
    private var answers: List<Answer>? = null
    private var listener: ExpHostInteractor? = null
    /**
     * Set the first time the prompt check runs, so later favorite taps on the same sheet instance
     * skip the prompt logic; it is not saved in the arguments and starts false again after the
     * fragment is recreated.
     */
    private var favoriteRecorded = false

    /**
     * The favorite label is set only when a question was parsed, and answers are bound before the
     * scroll reset is queued.
     */
    private fun setupViews() = with(binding) {
        scrollView.isNestedScrollingEnabled = true
        this@QuizQuestionSheet.question?.let { updateFavoriteButton() }
        ivBottomSheetHeader.bindClick { dismiss() }
        rlBtnToggleFavorite.bindClick { this@QuizQuestionSheet.question?.let { addToFavorites(it) } }
        setupAnswers()

        // Posting defers the scroll reset until the queued layout pass has run, so the sheet opens
        // at the top instead of at a position kept by the scroll view.
        binding.root.post {
            resetScroll()
        }
    }

    /**
     * Maps order 1, 2 or 3 to a letter, and any other order throws; for example, order 2 with a
     * correct answer becomes "B). text", drawn in dark green with the bold font, while a wrong
     * answer is red and medium weight.
     */
    private fun bindAnswerView(ctx: Activity, v: TextView, order: Int, answer: Answer) {
        val context = ctx
        val letter = when (order) {
            1 -> "A"
            2 -> "B"
            3 -> "C"
            else -> throw IllegalArgumentException("Invalid order: $order")
        }
        v.text = "$letter). ${answer.text}"
        v.setTextColor(
            ContextCompat.getColor(
                context,
                if (answer.isCorrect) R.color.color_green_dark else R.color.color_red
            )
        )
        val font = if (answer.isCorrect) FontWeight.LATO_BOLD else FontWeight.LATO_MEDIUM
        v.typeface = ResourcesCompat.getFont(
            context,
            font.resId
        )
    }

    /**
     * The block reads indexes 0 to 2, so the answers list needs at least three entries, or the
     * lookup throws IndexOutOfBoundsException; any extra entries are never shown.
     */
    private fun setupAnswers() {
        ArticleMatcher.safeLet(activity, question, answers) { context, chestionar, answers ->
            binding.tvQuestion.text = chestionar.question
            bindAnswerView(context, binding.tvAnswer1, 1, answers[0])
            bindAnswerView(context, binding.tvAnswer2, 2, answers[1])
            bindAnswerView(context, binding.tvAnswer3, 3, answers[2])
        }
    }

    /**
     * The host sets this after creating the sheet; it is not kept in the arguments, so a recreated
     * sheet has no listener until the host sets it again.
     */
    fun setListener(listener: ExpHostInteractor?) {
        this.listener = listener
    }

    private fun observeState() {
        // Observing with viewLifecycleOwner removes the observer in onDestroyView, before the
        // binding is cleared, so showContent never runs against a null binding.
        explanationViewModel.resultLiveData.observe(viewLifecycleOwner, ::showContent)
    }

    /**
     * Does nothing when the fragment is detached; otherwise it shows the dialog and then tells the
     * helper that the prompt was shown.
     */
    private fun showWasHelpfulDialog() {
        activity?.let {
            WasHelpfulDialog(
                analytics
            ).show(it, "explanation_bottom")
            favoriteHelper.markPromptShown()
        }
    }

    /**
     * Assumes that the second child of the toggle layout is a TextView, and it reads the current
     * state from FavoritesStore, so it has to run after any change to the favorites.
     */
    private fun updateFavoriteButton() {
        val c = question ?: return
        val isFavorite = FavoritesStore.getInstance().isFavorite(c)
        if (isFavorite) {
            (binding.rlBtnToggleFavorite.getChildAt(1) as TextView).text =
                getString(R.string.txt_btn_remove_from_favorite)

        } else {
            (binding.rlBtnToggleFavorite.getChildAt(1) as TextView).text =
                getString(R.string.txt_btn_add_to_favorite)
        }

    }

    /**
     * Opens the legislation screen for the tapped article, passing its legislation and the article
     * id.
     */
    private fun onArticleExpClicked(article: ArticleExplanation) {
        activity?.let {
            startActivity(
                LegislationDetailsActivity.createIntent(
                    it,
                    article.legislation,
                    article.article.id
                )
            )
        }
    }

    /**
     * The sheet does not write to FavoritesStore itself; it hands the change to the listener, and
     * the isFavorite check below runs before that call, so it still sees the state from before the
     * tap.
     */
    private fun addToFavorites(chestionar: Chestionar) {
        // The prompt check runs at most once per sheet, and only for questions not yet in favorites.
        if (favoriteHelper.isEnabled() && !favoriteRecorded) {
            if (!FavoritesStore.getInstance().isFavorite(chestionar)) {
                favoriteRecorded = true
                if (favoriteHelper.shouldShowPrompt(chestionar.category)) {
                    showWasHelpfulDialog()
                }
                // recordPrompt runs whether or not the dialog was shown, as long as the question
                // was not yet a favorite.
                favoriteHelper.recordPrompt()
            }
        }
        // With no listener set, nothing is changed, and the button label is only re-read from the
        // store.
        listener?.onFavoriteChanged(chestionar)
        updateFavoriteButton()
    }

    // Shows the explanation text and the referenced legislation articles.
    private fun showContent(state: Pair<Chestionar?, List<ReferencedArticle>?>) {
        ArticleMatcher.safeLet(
            activity,
            state.first,
            state.second
        ) { ctx, chestionar, articles ->
            if (chestionar.explanation.isNullOrBlank()) {
                binding.tvExplanationLabel.isVisible = false
                binding.tvExplanation.isVisible = false
            } else {
                binding.tvExplanationLabel.isVisible = true
                binding.tvExplanation.isVisible = true
                binding.tvExplanation.text =
                    ImageResolver.resolveImages(chestionar.explanation)
            }
            if (articles.isEmpty()) {
                binding.tvLegislationLabel.isVisible = false
                binding.recyclerView.isVisible = false
            } else {
                binding.tvLegislationLabel.isVisible = true
                binding.recyclerView.isVisible = true
                // Each emission builds a new item list, adapter and layout manager, replacing the
                // ones from earlier emissions.
                val items = articleUseCase.buildArticleItems(ctx, articles)
                val adapter = ExplanationAdapter(items, ::onArticleExpClicked)
                binding.recyclerView.layoutManager =
                    LinearLayoutManager(ctx, RecyclerView.VERTICAL, false)
                binding.recyclerView.adapter = adapter
            }
        }
    }

    /**
     * Parses the arguments written by newInstance; a missing or unparseable question leaves
     * question null, which later skips the favorite label and the view model observation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            question = arguments?.getString(QUESTION)?.let {
                Chestionar.parseChestionar(it)
            }
            answers = args.getString(ANSWERS, null)?.let { Answer.deserializeList(it) }

            // The ShowExplanation event is tracked only when a question was parsed and the
            // referrer is a non-empty string.
            question?.let { q ->
                args.getString(REFERRER, null)?.let { referrer ->
                    if (referrer.isNotEmpty()) {
                        // The category name is lowercased, so a category named EXAM is sent as
                        // "exam".
                        val category = q.category.name.lowercase()
                        val defaults = listOf(
                            "category" to category,
                            "referrer" to referrer,
                            "id" to q.id
                        )
                        analytics.track(
                            "ShowExplanation", JsonBuilder.build(
                                this@QuizQuestionSheet,
                                *defaults.toTypedArray()
                            )
                        )
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = BottomSheetExplanationBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The listener is cleared in onDestroy rather than onDestroyView, so it stays set through the
     * pause and resume callbacks below.
     */
    override fun onDestroy() {
        super.onDestroy()
        listener = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Pause and resume are forwarded to the host, when one is set.
     */
    override fun onPause() {
        super.onPause()
        listener?.onSheetPaused()
    }

    override fun onResume() {
        super.onResume()
        listener?.onSheetResumed()
    }

    /**
     * Without a parsed question, the sheet shows only the static views: nothing is recorded with
     * the presenter and no content is observed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        question?.let {
            presenter.recordChestionar(it)
            observeState()
        }
    }

    companion object Factory {

        /**
         * These bundle keys have to match between newInstance, which writes the arguments, and
         * onCreate, which reads them.
         */
        private const val QUESTION = "u8MzYHwzJOsYfAILFL16"
        private const val ANSWERS = "m354KpOFKhj2js1hj0q7"
        private const val REFERRER = "referrer"

        /**
         * The question and answers are turned into strings so they fit in the arguments bundle,
         * and onCreate parses them back with the matching Chestionar and Answer functions.
         */
        fun newInstance(
            question: Chestionar, answers: List<Answer>,
            referrer: String
        ): QuizQuestionSheet {
            val fragment =
                QuizQuestionSheet()
            fragment.arguments = bundleOf(
                QUESTION to Chestionar.chestionarToJson(question),
                ANSWERS to Answer.serializeList(answers),
                REFERRER to referrer
            )
            return fragment
        }
    }
}
