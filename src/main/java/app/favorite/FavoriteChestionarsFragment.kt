/*
 * Shows the user's favorite questionnaires in a sticky-header list grouped by category. When the
 * view is created, it starts a FavoriteChestionarsLoader over App.instance.dbResult. The loader's
 * success callback hands a FavoriteChestionarsResult to showResults. showResults reports
 * per-category counts to analytics, then either shows the empty-state text or stores the category
 * map and installs an adapter. Item selections from the adapter are forwarded to the hosting
 * activity, which onCreate casts to FavoriteListener.
 */
package app.favorite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.FragmentFavoriteChestionarsBinding
import app.core.AppUtils
import app.core.ClickCallback
import app.core.DebugFlags
import app.data.Category
import app.ui.FavoriteChestionarsAdapter
import base.BaseFragment
import n6.AnalyticsTracker
import org.json.JSONObject
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.zakariya.stickyheaders.StickyHeaderLayoutManager
import ro.lorrivik.scoala.core.App
import ro.lorrivik.scoala.favorite.FavoriteChestionarsActivity
import ro.lorrivik.scoala.favorite.FavoriteChestionarsLoader
import ro.lorrivik.scoala.models.Chestionar
import ro.lorrivik.scoala.models.FavoriteChestionarsResult
import java.util.EnumMap

class FavoriteChestionarsFragment :
    BaseFragment<FragmentFavoriteChestionarsBinding, FavoriteChestionarsViewModel>(),
    ChestionarListener {
    override val viewModel: FavoriteChestionarsViewModel by viewModel()

    private val analytics by inject<AnalyticsTracker>()
    private var listener: FavoriteListener? = null
    private var favoriteLoader: FavoriteChestionarsLoader? = null
    /**
     * Set only by showResults on a non-empty result, and read by flattenChestionars.
     */
    private var chestionarsByCategory: EnumMap<Category, List<ro.lorrivik.scoala.models.Chestionar>>? =
        null

    private fun getFavoriteActivity(): FavoriteChestionarsActivity? {
        return activity as FavoriteChestionarsActivity?
    }

    /**
     * Returns null before any map is stored and an empty list if the map is empty. Otherwise it
     * concatenates the lists in the fixed order A, B, C, D and skips categories missing from the
     * map; e.g. {B:[x], D:[y, z]} gives [x, y, z].
     */
    fun flattenChestionars(): List<ro.lorrivik.scoala.models.Chestionar>? {
        if (chestionarsByCategory == null) {
            return null
        }

        val result = mutableListOf<ro.lorrivik.scoala.models.Chestionar>()

        if (chestionarsByCategory!!.size > 0) {
            val keys =
                listOf(
                    Category.A,
                    Category.B,
                    Category.C,
                    Category.D
                )

            for (category in keys) {
                chestionarsByCategory!![category]?.let { list ->
                    result.addAll(list)
                }
            }
        }

        return result
    }

    override fun createBinding(
        layoutInflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentFavoriteChestionarsBinding {
        return FragmentFavoriteChestionarsBinding.inflate(layoutInflater, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Cancels a load still in progress and drops the loader along with the fragment.
        favoriteLoader?.cancelLoad()
        favoriteLoader = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null activity gives a null listener, but a non-null activity that does not implement
        // FavoriteListener throws ClassCastException here.
        listener = activity as FavoriteListener?
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        AppUtils.clearBundle(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val layoutManager = StickyHeaderLayoutManager()
        binding.rvFavorites.layoutManager = layoutManager

        getFavoriteActivity()?.setupExplanationButton(null)
        loadFavorites()
    }

    private fun loadFavorites() {
        // Cancels any earlier load before the field is replaced, so a repeated call does not leave
        // the old loader running unreferenced.
        favoriteLoader?.cancelLoad()
        val startTime = System.currentTimeMillis()
        // When dbResult is null, no loader is created and showResults is never reached.
        App.instance.dbResult?.let {
            favoriteLoader = FavoriteChestionarsLoader(it)
            favoriteLoader?.setListener(object : ClickCallback<Any?>() {
                override fun onError(error: Throwable) {
                    AppUtils.reportThrowable(TAG, error)
                }

                override fun onSuccess(data: Any?) {
                    // Assumes the loader delivers a FavoriteChestionarsResult; any other type
                    // throws ClassCastException at this cast.
                    onResult(data as FavoriteChestionarsResult)
                }

                fun onResult(data: FavoriteChestionarsResult) {
                    showResults(data, startTime)
                }
            })

            favoriteLoader?.startLoad()
        }
    }

    private fun showResults(result: FavoriteChestionarsResult, startTime: Long) {
        // Ignores the result when the base fragment reports itself unavailable, before any binding
        // or analytics work.
        if (isUnavailable) {
            return
        }

        // Same as categories.size; zero selects the empty-state branch below.
        val categoryCount = if (result.categories.isNotEmpty()) result.categories.size else 0

        if (DebugFlags.isEnabled()) {
            var totalCount = 0
            val properties = JSONObject()

            // Only categories with a positive count get a favorite_X property and add to the
            // total; e.g. A=3, B=0, C=2, D=0 gives favorite_A=3, favorite_C=2 and count "5".
            result.favACount.let { count ->
                if (count > 0) {
                    properties.put("favorite_A", count)
                    totalCount += count
                }
            }

            result.favBCount.let { count ->
                if (count > 0) {
                    properties.put("favorite_B", count)
                    totalCount += count
                }
            }

            result.favCCount.let { count ->
                if (count > 0) {
                    properties.put("favorite_C", count)
                    totalCount += count
                }
            }

            result.favDCount.let { count ->
                if (count > 0) {
                    properties.put("favorite_D", count)
                    totalCount += count
                }
            }

            // The total is sent as a string, unlike the per-category integers.
            properties.put("count", totalCount.toString())
            analytics.track("FavoriteChestionars", properties)
        }


        if (categoryCount == 0) {
            binding.tvNoFavoriteQuestions.visibility = View.VISIBLE
        } else {
            binding.tvNoFavoriteQuestions.visibility = View.GONE
            val data = result.map
            chestionarsByCategory = data
            // If categories exist but the map is null, the empty text is hidden, no adapter is set
            // and chestionarsByCategory becomes null.
            if (data != null) {
                FavoriteChestionarsAdapter(result.categories, data, this).also {
                    binding.rvFavorites.adapter = it
                }
            }
        }
    }

    override fun onChestionarSelected(chestionar: ro.lorrivik.scoala.models.Chestionar) {
        listener?.onChestionarSelected(chestionar)
    }

    companion object {
        val TAG = FavoriteChestionarsFragment::class.java.simpleName
    }
}
