/*
 * Shows a list of Chestionar items in a ViewPager2, passed to the fragment as JSON, and opens it
 * at a chosen start index. newInstance packs the list, index and auto-open flag into arguments,
 * and readArguments unpacks them in onCreate to build the adapter. setupPager in onViewCreated
 * then attaches that adapter and jumps to the start page. A page-change callback keeps the host
 * FavoriteChestionarsActivity's explanation button matched to the visible item. A swipe-hint
 * overlay is shown or hidden from a preference flag and a counter that stops rising at 3.
 */
package favorite.ui

import app.ui.ChestionarFragmentAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.viewpager2.widget.ViewPager2
import app.binding.FragmentFavoriteChestionarsSliderBinding
import app.core.AppUtils
import app.core.DepthPageTransformer
import base.BaseFragment
import util.ArticleMatcher
import prefs.AppPreferences
import elmero.QuizFavoriteFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import ro.lorrivik.scoala.favorite.FavoriteChestionarsActivity
import ro.lorrivik.scoala.models.Chestionar
import viewhelpers.FragmentPagerHelper
import extensions.bindClick

/**
 * Viewpager to browse through favorite Chestionars
 */
class FavoriteChestionarDetailFragment : BaseFragment<FragmentFavoriteChestionarsSliderBinding, FavoriteChestionarsViewModel>() {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentFavoriteChestionarsSliderBinding {
        return FragmentFavoriteChestionarsSliderBinding.inflate(inflater, container, false)
    }

    /**
     * Stays null when arguments are missing, the JSON is empty or parses to no items, or the index
     * is -1, so the pager then gets no adapter.
     */
    private var adapter: ChestionarFragmentAdapter? = null
    private var startIndex: Int = 0
    private var autoOpen: Boolean = false

    override val viewModel: FavoriteChestionarsViewModel by viewModel()

    fun getFavoriteActivity(): FavoriteChestionarsActivity? {
        return activity as FavoriteChestionarsActivity?
    }

    /**
     * Hides the clicked view itself, so tapping the swipe hint overlay dismisses it.
     */
    private val hideClickListener = View.OnClickListener { view -> view.visibility = View.GONE }

    fun setupSwipeClose() {
        binding.rlSwipe.bindClick(hideClickListener)
    }

    fun findPagerFragment(): QuizFavoriteFragment? {
        return FragmentPagerHelper.findFragment(
            pager = binding.viewPager,
            fragmentManager = childFragmentManager
        ) as QuizFavoriteFragment?
    }

    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // Returns early while no adapter exists, leaving the activity's button untouched.
            val chestionar = adapter?.getChestionars()?.get(position) ?: return
            getFavoriteActivity()?.setupExplanationButton(chestionar)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run here, before onViewCreated, because setupPager reads the adapter and startIndex
        // this call fills in.
        readArguments()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        AppUtils.clearBundle(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupSwipeClose()
        setupView()
    }

    fun readArguments() {
        arguments?.let {
            // Missing values fall back to -1 for the index and false for auto-open, and the block
            // runs only when safeLet receives all three values.
            ArticleMatcher.safeLet(it.getString("XjvVhkKEYR5lSPi1k6my"), it.getInt("9Zn3BiGszao25VF9aGxy", -1), it.getBoolean("w9IRMqewBz2d0roL9Zyq", false)) { json, index, openExplanation ->
                if (json.isEmpty()) return@safeLet
                val chestionars = Chestionar.parseList(json)

                if (chestionars.isEmpty()) return@safeLet

                startIndex = index
                autoOpen = openExplanation

                // Only create adapter if index is valid
                if (index != -1) {
                    val currentChestionar = chestionars[index]
                    getFavoriteActivity()?.setupExplanationButton(currentChestionar)

                    adapter = ChestionarFragmentAdapter(
                        fm = childFragmentManager,
                        lifeCycle = lifecycle,
                        chestionars = chestionars
                    )
                }
            }
        }
    }
    fun updateSwipeHintVisibility() {
        val appPrefs = AppPreferences.getInstance()
        val showSwipeHint = appPrefs.getBoolean("RNp9nqjfQYh0p1vnvhJb", true)
        // The flag is read before this call updates the preferences. With a stored count of 2,
        // newCount becomes 3 and the flag is set false, yet this call can still show the hint if
        // autoOpen is true.
        var shouldShow = showSwipeHint && autoOpen
        val shownCount = appPrefs.getInt("y6qbSy7nRL3VdIMTdegd", 0)
        val newCount = if (shownCount < 3) shownCount + 1 else shownCount
        if (shownCount < 3) {
            appPrefs.putInt("y6qbSy7nRL3VdIMTdegd", newCount)
        }
        // Once the count reaches 3, every later call keeps the count at 3 and writes the flag
        // false again.
        if (newCount >= 3) {
            appPrefs.putBoolean("RNp9nqjfQYh0p1vnvhJb", false)
        }

        binding.rlSwipe.setVisibility(if (shouldShow) View.VISIBLE else View.GONE)
    }

    /**
     * Forwards to the current page's onRewardClosed and does nothing when no page fragment is
     * found.
     */
    fun refreshDetail() {
        val quiz = findPagerFragment()
        quiz?.onRewardClosed()
    }

    fun setupView() {
        setupPager()
        updateSwipeHintVisibility()
    }

    fun setupPager() {
        // Set the adapter, then hook up the page callback once the pager has been laid out
        binding.viewPager.let { pager ->
            pager.adapter = adapter

            // Deferred until after the pager's layout pass. The callback is registered before the
            // jump, so a move to startIndex reaches onPageSelected.
            pager.post {
                pager.registerOnPageChangeCallback(pageChangeListener)
                pager.setCurrentItem(startIndex, false)
                pager.setPageTransformer(DepthPageTransformer())
            }
        }
    }

    /**
     * Opens the explanation sheet only when a current page exists and its chestionar reports
     * isExplained.
     */
    fun markHeaderExplained() {
        val quiz = findPagerFragment()
        if (quiz != null) {
            val chestionar = quiz.chestionar
            if (chestionar != null && chestionar.isExplained()) {
                quiz.showExplanationSheet("fav_chestionar_detail_header")
            }
        }
    }

    companion object {
        private val TAG = FavoriteChestionarDetailFragment::class.java.simpleName

        // Creator
        fun newInstance(chestionars: List<Chestionar>, startIndex: Int, autoOpen: Boolean): FavoriteChestionarDetailFragment {
            // Stores values under the same keys readArguments reads, with the list serialized to
            // JSON by Chestionar.listToJson.
            return FavoriteChestionarDetailFragment().apply {
                arguments = bundleOf(
                    "XjvVhkKEYR5lSPi1k6my" to Chestionar.listToJson(chestionars),
                    "9Zn3BiGszao25VF9aGxy" to startIndex,
                    "w9IRMqewBz2d0roL9Zyq" to autoOpen
                )
            }
        }
    }
}
