/*
 * Lists the articles of one Legislation in a vertical RecyclerView and can jump to one article and
 * briefly pulse it. createIntent puts the legislation into the extras as JSON, plus an article id
 * when one is given. onCreate reads both back and finishes when the legislation is missing or has
 * no articles. With an id, the scroll is posted, then after 400 ms the matching row is found and
 * scaled up and back, unless it is at least 300 dp tall. A final analytics event records which
 * legislation type was opened.
 */
package ro.lorrivik.scoala.legislation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.OvershootInterpolator
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.ArticlesBinding
import app.core.AppUtils
import app.data.Legislation
import app.data.LegislationType
import app.analytics.AnalyticsTracker
import app.ui.ArticleAdapter
import viewmodel.LegislationDetailsViewModel
import base.BaseActivity
import json.JsonBuilder
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class LegislationDetailsActivity : BaseActivity<ArticlesBinding, LegislationDetailsViewModel>() {
    companion object {
        private val TAG = LegislationDetailsActivity::class.java.simpleName
        /**
         * Extra keys shared by createIntent and the two intent readers below; both sides must use
         * the same constants.
         */
        private const val EXTRA_SIGNS_CATEGORY = "3t28HBvGd7lXKqDZ7Lzv"
        private const val EXTRA_SIGNS_SOURCE_ID = "kV9YyWuXiZCV7azVyUwb"

        /**
         * indexOfFirst gives -1 when no article has the id, and then nothing scrolls or
         * highlights. For example, id 7 at index 3 scrolls row 3 to the top with offset 0 and
         * tries the highlight 400 ms later, once the scroll has had time to settle.
         */
        private fun scrollToArticle(legislation: Legislation, articleId: Int?, llManager: LinearLayoutManager, activity: LegislationDetailsActivity) {
            val index = legislation.articles.indexOfFirst { it.id == articleId }
            if (index >= 0) {
                llManager.scrollToPositionWithOffset(index, 0)
                activity.binding.rvArticles.postDelayed({
                    highlightItem(activity, index)
                }, 400)
            }
        }

        private fun highlightItem(activity: LegislationDetailsActivity, index: Int) {
            // findViewHolderForAdapterPosition returns null when that row is not laid out, and the
            // highlight is then skipped without error.
            activity.binding.rvArticles.findViewHolderForAdapterPosition(index)?.let {
                activity.highlightView(it.itemView)
            }
        }

        fun createIntent(
            activity: Activity,
            legislation: Legislation,
            articleId: Int? = null
        ): Intent {
            val intent = Intent(activity, LegislationDetailsActivity::class.java)
            val bundle = bundleOf(EXTRA_SIGNS_CATEGORY to Legislation.toJson(legislation))

            // The id is stored only when non-null, so the reader can treat a missing key as
            // meaning no article to jump to.
            articleId?.let {
                bundle.putInt(EXTRA_SIGNS_SOURCE_ID, it)
            }

            intent.putExtras(bundle)
            return intent
        }
    }

    private val itemMaxHeight by lazy { AppUtils.dpToPx(300) }

    override val viewModel by viewModel<LegislationDetailsViewModel>()

    fun getToolbar(): Toolbar = binding.toolbar.toolbar
    private val analytics by inject<AnalyticsTracker>()

    private fun getLegislationFromIntent() = intent?.extras?.getString(EXTRA_SIGNS_CATEGORY, null)?.let {
        Legislation.fromJson(it)
    }

    /**
     * The containsKey check is needed because getInt returns 0 for a missing key, which would
     * otherwise look like article id 0.
     */
    private fun getArticleIdFromIntent(): Int? = intent.let {
        if (it != null) {
            val extras = it.extras
            if (extras != null && extras.containsKey(EXTRA_SIGNS_SOURCE_ID)) {
                extras.getInt(EXTRA_SIGNS_SOURCE_ID)
            } else null
        } else null
    }

    override fun createBinding(): ArticlesBinding = ArticlesBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val legislation = getLegislationFromIntent()
        val articleId = getArticleIdFromIntent()
        // isNullOrEmpty also covers a null articles list, so the adapter below always gets at
        // least one article.
        if (legislation == null || legislation.articles.isNullOrEmpty()) {
            finish()
            return
        }

        setupToolbar(getToolbar())
        setToolbarTitle(legislation.name)

        binding.rvArticles.setHasFixedSize(false)

        val llManager = LinearLayoutManager(this)
        llManager.orientation = LinearLayoutManager.VERTICAL

        binding.rvArticles.layoutManager = llManager
        binding.rvArticles.adapter = ArticleAdapter(legislation.articles)

        articleId?.let {
            // Posting runs the scroll in a later turn of the message loop, after this onCreate
            // pass has finished.
            binding.rvArticles.post { scrollToArticle(legislation, articleId, llManager, this) }
        }

        // ROAD_CODE is reported as "Codul rutier", and every other type as "Regulament rutier".
        analytics.track("LegislationDetails", JsonBuilder.build(this,
            "result" to if (legislation.type == LegislationType.ROAD_CODE) "Codul rutier" else "Regulament rutier"
        ))
    }

    // Only items shorter than the height limit get the highlight pulse
    private fun highlightView(view: View) {
        if (view.height >= itemMaxHeight) {
            return
        }

        // Scales the row up 2% over 150 ms with an overshoot. withEndAction then scales it back to
        // 1, so the pulse lasts about 300 ms and ends at the original size.
        view.animate()
            .scaleX(1.02f)
            .scaleY(1.02f)
            .setInterpolator(OvershootInterpolator())
            .setDuration(150)
            .withEndAction {
                view.resetScale()
            }
            .start()
    }

    private fun View.resetScale() {
        animate()
            .scaleX(1f)
            .scaleY(1f)
            .setInterpolator(OvershootInterpolator())
            .setDuration(150)
            .start()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Runs after super, so it acts on what the framework has already written into outState.
        AppUtils.clearBundle(outState)
    }
}
