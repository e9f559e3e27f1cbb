/*
 * The main menu screen. onCreate wires each row of the inflated MenuBinding to a click that starts
 * one activity, and wires the Facebook text to AppUtils.openFacebookPage. Nine rows go through
 * openOnClick, which builds the intent with IntentBuilder and no extras. The premium row builds
 * its own intent with ActivityPremium.createIntent, so that it can pass a source string. The view
 * model comes from Koin and carries no menu logic.
 */
package ro.lorrivik.scoala.menu.presentation

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.binding.MenuBinding
import app.core.AppUtils
import app.core.IntentBuilder
import base.BaseActivity
import extensions.bindClick
import org.koin.androidx.viewmodel.ext.android.viewModel
import ro.lorrivik.scoala.chestionars.ui.ChestionarActivity
import ro.lorrivik.scoala.favorite.FavoriteChestionarsActivity
import ro.lorrivik.scoala.feedback.ActivityFeedback
import ro.lorrivik.scoala.history.ChestionarsHistoryActivity
import ro.lorrivik.scoala.learning.LearningMediumActivity
import ro.lorrivik.scoala.legislation.LegislationActivity
import ro.lorrivik.scoala.premium.ActivityPremium
import ro.lorrivik.scoala.settings.SettingsActivity
import ro.lorrivik.scoala.signs.SignsActivity
import ro.lorrivik.scoala.stats.StatsActivity

/**
 * The main menu: each row opens its screen, and the Facebook link opens the app's page.
 */
class MenuActivity : BaseActivity<MenuBinding, MenuViewModel>() {

    override val viewModel by viewModel<MenuViewModel>()

    override fun createBinding() = MenuBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        openOnClick(binding.llQuestionnaires, ChestionarActivity::class.java)
        openOnClick(binding.llLearning, LearningMediumActivity::class.java)
        openOnClick(binding.llSigns, SignsActivity::class.java)
        openOnClick(binding.llLegislation, LegislationActivity::class.java)
        openOnClick(binding.llFavorite, FavoriteChestionarsActivity::class.java)
        openOnClick(binding.llQuestionnairesHistory, ChestionarsHistoryActivity::class.java)
        openOnClick(binding.llRaports, StatsActivity::class.java)
        openOnClick(binding.llSettings, SettingsActivity::class.java)
        openOnClick(binding.llFeedback, ActivityFeedback::class.java)
        // Passes "menu" to ActivityPremium.createIntent, which openOnClick cannot do because it
        // always gives a null bundle.
        binding.llPremium.bindClick { startActivity(ActivityPremium.createIntent(this, "menu")) }
        binding.tvFacebook.bindClick { AppUtils.openFacebookPage(this) }
    }

    private fun openOnClick(row: View, target: Class<out Activity>) {
        // The null second argument means the started activity gets no extras; the click starts the
        // target from this activity.
        row.bindClick { IntentBuilder.setTarget(target, null).start(this) }
    }
}
