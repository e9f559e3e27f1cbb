package app.rateus

import app.di3.LiveEvent
import app.prefs.AppPreferences
import base.ActivityDialogViewModel

class RateUsViewModel(
    val hideRateUsDialogLiveEvent: LiveEvent = LiveEvent(),
    val startRateGooglePlay: LiveEvent = LiveEvent()
) : ActivityDialogViewModel(), ChestionarListener {


    fun hideRateUsDialog() {
        hideRateUsDialogLiveEvent.fire()
    }

    override fun onSkip() {
        hideRateUsDialog()
    }

    /**
     * Rating hides the dialog, fires the store event, then stores false under the preference key;
     * skipping only hides.
     */
    override fun onRate() {
        hideRateUsDialog()
        startRateGooglePlay.fire()
        AppPreferences.get().putBoolean("ljSJVrgFqjMoCzSV13VG", false)
    }

}
