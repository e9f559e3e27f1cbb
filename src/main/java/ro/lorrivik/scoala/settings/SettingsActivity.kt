/*
 * Binds three checkboxes and a waiting-time spinner to values in AppPreferences, writing every
 * change back as soon as the user makes it. It also shows a data-protection row, but only to users
 * who are not premium and whose consent status is UNKNOWN. Tapping that row starts a consent flow
 * through ConsentLauncher. Each flow result goes to ConsentResultHandler, which is handed both
 * launch functions, so it can start the consent flow or the premium flow next. Only a consent-flow
 * result recomputes the row's visibility.
 */
package ro.lorrivik.scoala.settings

import adapters.SpinnerRowAdapter
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.CompoundButton
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import base.BaseActivity
import com.jalralor.ads.PrivateConsentStatus
import consent.ConsentLauncher
import consent.ConsentResultHandler
import app.binding.SettingsBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import prefs.AppPreferences
import user.PremiumStatus
import privacy.ConsentConnector
import ro.lorrivik.scoala.R
import app.analytics.AnalyticsTracker
import app.core.AppUtils
import viewmodel.SettingsViewModel
import extensions.bindClick

class SettingsActivity: BaseActivity<SettingsBinding, SettingsViewModel>() {

    companion object {
        private val TAG = SettingsActivity::class.java.simpleName
    }

    override val viewModel: SettingsViewModel by viewModel()
    private val analytics: AnalyticsTracker by inject()
    private val adsHelper: PremiumStatus by inject()
    private val consentStatus: ConsentConnector by inject()
    private val resultHandler: ConsentResultHandler by inject { parametersOf("settings", false) }
    private val launcherHelper: ConsentLauncher by inject { parametersOf(false, true) }

    /**
     * registerForActivityResult must run before the activity is started, so both launchers are
     * created as property initializers rather than inside a method.
     */
    private val settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        handleSettingsResult(it)
    }

    private val altLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        handleAltResult(it)
    }

    /**
     * Tapping the whole row toggles its checkbox, which fires that checkbox's change listener and
     * so stores the new value.
     */
    private val autoLoadRowClick = View.OnClickListener {
        binding.learningMediumAutomaticCheckBox.toggle()
    }

    private val wrongRowClick = View.OnClickListener {
        binding.showWrongAnswersCheckBox.toggle()
    }

    private val randomRowClick = View.OnClickListener {
        binding.showRandomAnswersCheckBox.toggle()
    }

    override fun createBinding(): SettingsBinding = SettingsBinding.inflate(layoutInflater)

    /**
     * The unused CompoundButton parameter gives this the shape of OnCheckedChangeListener, so it
     * can be passed as a function reference.
     */
    private fun persistWrongAnswers(button: CompoundButton, z: Boolean) {
        AppPreferences.getInstance().putBoolean("MQss8bwwtHlzXWyJ6y6P", z)
    }

    private fun persistRandomAnswers(button: CompoundButton, z: Boolean) {
        AppPreferences.getInstance().putBoolean("nl1G6Bo8rG5KYPZYRBP9", z)
    }

    private fun persistAutoLoad(button: CompoundButton, z: Boolean) {
        AppPreferences.getInstance().putBoolean("RMN8eZA4XeqZXOFGnv2A", z)
    }

    /**
     * After a consent-flow result the handler may start either flow again; the row is then
     * re-evaluated, so it hides once the status is no longer UNKNOWN.
     */
    private fun handleSettingsResult(result: ActivityResult) {
        resultHandler.handleResult(
            result,
            ::launchAltFlow,
            ::launchSettingsFlow
        )
        updateConsentVisibility()
    }

    /**
     * Premium-flow results go through the same handler but leave the data-protection row as it
     * was.
     */
    private fun handleAltResult(result: ActivityResult) {
        resultHandler.handleResult(
            result,
            ::launchAltFlow,
            ::launchSettingsFlow
        )
    }

    /**
     * Checked states are set before the listeners are attached, so loading them does not write
     * them straight back. When a key is absent, the defaults are: wrong answers on, random answers
     * off, auto-load on.
     */
    fun loadSwitchStates() {
        binding.showWrongAnswersCheckBox.isChecked = AppPreferences.getInstance().getBoolean(
            "MQss8bwwtHlzXWyJ6y6P",
            true
        )
        binding.showRandomAnswersCheckBox.isChecked = AppPreferences.getInstance().getBoolean(
            "nl1G6Bo8rG5KYPZYRBP9",
            false
        )
        binding.learningMediumAutomaticCheckBox.isChecked = AppPreferences.getInstance().getBoolean(
            "RMN8eZA4XeqZXOFGnv2A",
            true
        )
        binding.showWrongAnswersCheckBox.setOnCheckedChangeListener(::persistWrongAnswers)
        binding.showRandomAnswersCheckBox.setOnCheckedChangeListener(::persistRandomAnswers)
        binding.learningMediumAutomaticCheckBox.setOnCheckedChangeListener(::persistAutoLoad)
    }

    private fun setupViews() {
        loadSwitchStates()
        setupSpinner()
        updateConsentVisibility()
    }

    private fun setupSpinner() {
        val spinner = binding.waitingTimeSpinner
        val spinnerData = resources.getStringArray(R.array.waiting_time_entries)
        val adapter = SpinnerRowAdapter(this, R.layout.view_row_spinner, spinnerData)
        adapter.setDropDownViewResource(R.layout.view_row_spinner)
        spinner.adapter = adapter
        // The stored value is in milliseconds; the default 3000 gives index 3000 / 1000 − 1 = 2,
        // the third spinner entry.
        val waitTimeMillis = AppPreferences.getInstance().getLong(
            "DF58cwDSJzB7NQKZ4WVa",
            3000L
        )
        val position = (waitTimeMillis / 1000L).toInt() - 1
        // A new drawable is made from the background's constant state, tinted white with SRC_ATOP,
        // and set as the spinner's background.
        val drawable = spinner.background.constantState!!.newDrawable()
        drawable.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(Color.WHITE, BlendModeCompat.SRC_ATOP)
        spinner.background = drawable
        // The selection is set before the listener exists, but a spinner can still report its
        // initial selection once laid out, which writes back the same value.
        spinner.setSelection(position)
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // This is the inverse of the read above: index 0 stores 1000 ms and index 2 stores
                // 3000 ms, so index and seconds stay one apart.
                AppPreferences.getInstance().putLong(
                    "DF58cwDSJzB7NQKZ4WVa",
                    (position + 1) * 1000L
                )
            }
            override fun onNothingSelected(parent: AdapterView<*>) {
                // no-op
            }
        }
    }

    private fun launchSettingsFlow() {
        launcherHelper.launchConsent("settings", this, settingsLauncher)
    }

    private fun launchAltFlow() {
        launcherHelper.launchPremium(this, altLauncher)
    }

    private fun updateConsentVisibility() {
        // The click listener is bound only in the visible branch; when the row is gone, no click
        // is attached to it here.
        val dataProtectionLayout = binding.dataProtectionLayout!!
        dataProtectionLayout.visibility = if (!adsHelper.isPremium() &&
            consentStatus.getConsentStatus() == PrivateConsentStatus.UNKNOWN
        ) {
            dataProtectionLayout.bindClick {
                launchSettingsFlow()
            }
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun setupRowClicks() {
        binding.learningMediumAutomaticLoadLayout.bindClick(autoLoadRowClick)
        binding.showWrongAnswersLayout.bindClick(wrongRowClick)
        binding.showRandomAnswersLayout.bindClick(randomRowClick)
    }

    val toolbar: Toolbar
        get() = binding.toolbar.toolbar

    /**
     * Row clicks and the toolbar are wired first, then stored values are loaded into the views,
     * and only after that is the "Settings" event sent to analytics.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupRowClicks()
        setupToolbar(toolbar)
        setToolbarTitleRes(R.string.txt_settings)
        setupViews()
        analytics.track("Settings")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The bundle already filled by super.onSaveInstanceState is then passed to
        // AppUtils.clearBundle.
        AppUtils.clearBundle(outState)
    }

}
