/*
 * Shows the legislation screen as a tabbed pager, but first checks the app's loaded database
 * result and closes at once when its signs map is present and empty. onCreate runs that check
 * before setting up the toolbar, pager and analytics, so a closing screen does none of that work.
 * TabLayoutMediator links the tabs to the pager and gets each tab's label from the companion
 * helper.
 */
package ro.lorrivik.scoala.legislation

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.binding.ActivityLegislationBinding
import app.core.AppUtils
import viewmodel.LegislationViewModel
import app.analytics.AnalyticsTracker
import app.ui.LegislationPagerAdapter
import base.BaseActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ro.lorrivik.scoala.R
import ro.lorrivik.scoala.core.App
import java.util.Locale

class LegislationActivity : BaseActivity<ActivityLegislationBinding, LegislationViewModel>() {
    companion object {
        private val TAG = LegislationActivity::class.java.simpleName

        /**
         * Position 0 gives the road code title and position 1 the road rules title; any other
         * position throws, so the pager adapter must not offer more than two pages. Locale.ROOT
         * makes the upper-casing independent of the device locale's casing rules.
         */
        private fun setTabTitle(activity: LegislationActivity, tab: TabLayout.Tab, position: Int) {
            val titleId = when (position) {
                0 -> R.string.txt_road_code
                1 -> R.string.txt_road_rules
                else -> throw IllegalArgumentException("Invalid tab title for position: $position")
            }
            tab.text = activity.getString(titleId).uppercase(Locale.ROOT)
        }
    }

    // Content counts as missing only when the loaded signs map exists and is empty
    private val hasContent
        get() = App.instance.dbResult?.let {
            !(it.signs?.isEmpty() ?: false)
        } ?: true

    override val viewModel by viewModel<LegislationViewModel>()

    fun getToolbar(): Toolbar = binding.toolbarLayout.toolbar

    private val analytics by inject<AnalyticsTracker>()

    override fun createBinding(): ActivityLegislationBinding = ActivityLegislationBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Returning right after finish keeps the toolbar, pager and analytics event from being set
        // up for a screen that is already closing.
        if (!hasContent) {
            finish()
            return
        }

        setupToolbar(getToolbar())
        setToolbarTitleRes(R.string.txt_legislation)

        setupViewPager()

        analytics.track("Legislation")
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Runs after super, so it acts on what the framework has already written into outState.
        AppUtils.clearBundle(outState)
    }

    private fun setupViewPager() {
        // The adapter takes the activity's fragment manager and lifecycle, so its pages follow
        // this activity's lifecycle.
        binding.viewPager.adapter = LegislationPagerAdapter(
            supportFragmentManager,
            lifecycle
        )

        // The adapter must be set before attach, because TabLayoutMediator.attach throws when the
        // pager has no adapter.
        TabLayoutMediator(binding.tabs, binding.viewPager) { tab, position ->
            setTabTitle(this@LegislationActivity, tab, position)
        }.attach()

        binding.tabs.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
    }
}
