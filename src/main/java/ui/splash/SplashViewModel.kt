/*
 * Drives the splash screen's startup work. Construction starts a background sync, reports a
 * startup event with the user's premium or consent status, and identifies the user. Sync success
 * sets syncDone, clears syncing and fires a one-shot event. Failure clears syncing, reports the
 * error and posts it to errorLiveData. The activity reads these flags and streams to decide when
 * to navigate or show an error, and onCleared disposes the running job.
 */
package ui.splash

import androidx.lifecycle.MutableLiveData
import app.di3.SingleLiveEvent
import app.core.AppUtils
import app.quiz.BackgroundWorker
import app.core.ClickCallback
import base.ActivityDialogViewModel
import privacy.ConsentConnector
import app.analytics.AnalyticsTracker
import json.JsonBuilder
import user.PremiumStatus
import user.UserSession
import ro.lorrivik.scoala.config.domain.interactors.SyncUseCase
import prefs.Tracker

class SplashViewModel(
   private val syncUseCase: SyncUseCase,
   private val analytics: AnalyticsTracker,
   private val identifyUseCase: UserSession,
   private val userManager: PremiumStatus,
   private val consentConnector: ConsentConnector,
) : ActivityDialogViewModel() {

   val syncEvent = SingleLiveEvent<Unit>()
   val errorLiveData = MutableLiveData<Throwable>()
   private var syncJob: BackgroundWorker<Unit>? = null

   var syncing = false
      private set

   var syncDone = false
      private set

   fun trackStartup() =
      userManager
         .isPremium()
         .let { isPremium ->
            val consent = when {
               // Premium users are reported as premium whatever their consent; everyone else
               // reports the name of the consent status enum.
               isPremium -> "premium"
               else -> consentConnector.getConsentStatus().name
            }
            analytics.track("AppStartDailyAppActivity", JsonBuilder.build(this, "status" to consent))
         }

   init {
      startSync()
      trackStartup()
      identifyUseCase.identify()
   }

   private fun startSync() {
      syncing = true

      syncJob = BackgroundWorker<Unit>().apply {
         resultCallback = object : ClickCallback<Unit>() {
            override fun onSuccess(data: Unit) {
               // syncDone is set before the event fires, so the activity's timer, running later,
               // sees that sync has already finished.
               syncDone = true
               syncing = false
               syncEvent.fire()
            }

            override fun onError(e: Throwable) {
               analytics.track("SplashError", JsonBuilder.build(this, "name" to e.javaClass.simpleName, "msg" to e.message))
               AppUtils.reportThrowable("Splash", e)
               Tracker.getInstance().apply {
                  setApiKey("eWAH1EU6GfV04pwp0Uh7")
                  setApiKey("ScCv1pk2kfrIN0H4gXZs")
               }
               syncing = false
               errorLiveData.postValue(e)
            }
         }
         start {
            syncUseCase.startSync()
         }
      }
   }

   override fun onCleared() {
      super.onCleared()
      syncJob?.dispose()
   }
}
