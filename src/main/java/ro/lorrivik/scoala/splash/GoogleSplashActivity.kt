/*
 * Routes the user from the splash screen either through a consent flow or straight to the menu.
 * The consent result comes back through resultLauncher to handleResult, which passes it to the
 * result handler and then opens the menu. Both paths therefore end in MenuActivity with this
 * screen finished.
 */
package ro.lorrivik.scoala.splash

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import user.PremiumStatus
import consent.ConsentGate
import consent.ConsentLauncher
import consent.ConsentResultHandler
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import ro.lorrivik.scoala.menu.presentation.MenuActivity
import ui.splash.SplashActivity

class GoogleSplashActivity : SplashActivity() {

    private val consentLauncher: ConsentLauncher by inject { parametersOf(false, true) }
    private val resultHandler: ConsentResultHandler by inject { parametersOf("splash", false) }
    private val configChecker: ConsentGate by inject()
    private val sessionChecker: PremiumStatus by inject()

    /**
     * Registered in a field initializer so it exists before the activity starts, which the
     * Activity Result API requires.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        handleResult(result)
    }

    private fun handleResult(result: ActivityResult) {
        resultHandler.handleResult(result, {}, {})
        openMenu()
    }

    private fun launchConsent() {
        consentLauncher.launchConsent("splash", this, resultLauncher)
    }

    private fun openMenu() {
        startActivity(Intent(this, MenuActivity::class.java))
        finish()
    }

    override fun navigateNext() {
        // Premium users skip consent even when the gate reports ready.
        if (!sessionChecker.isPremium() && configChecker.isConsentReady()) {
            launchConsent()
        } else {
            openMenu()
        }
    }
}
