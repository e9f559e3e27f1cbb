/*
 * Answers rate-us dialog choices with one-shot events. Skipping only hides the dialog. Rating
 * hides it, asks for the store rating screen and writes false under a preference key.
 */
package app.rateus

import app.di3.SingleLiveEvent
import prefs.AppPreferences
import base.ActivityDialogViewModel

class RateUsViewModel(
    val hideRateUsDialogLiveEvent: SingleLiveEvent<Unit> = SingleLiveEvent(),
    val startRateGooglePlay: SingleLiveEvent<Unit> = SingleLiveEvent()
) : ActivityDialogViewModel(), RateUsListener {


    fun hideRateUsDialog() {
        hideRateUsDialogLiveEvent.fire()
    }

    override fun onSkip() {
        hideRateUsDialog()
    }

    override fun onRate() {
        hideRateUsDialog()
        startRateGooglePlay.fire()
        AppPreferences.getInstance().putBoolean("ljSJVrgFqjMoCzSV13VG", false)
    }

}
