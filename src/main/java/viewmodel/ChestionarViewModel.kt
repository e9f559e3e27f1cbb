/*
 * Two paths run through here. The favourites-limit dialog calls onPremiumClick or onCancel through
 * FavoriteLimitListener; both fire hideFavoriteLimitDialog, and onPremiumClick also asks the base
 * to start the premium screen with the source "chestionar_favorite". finishExam turns the running
 * AnswerStatus into a LastExam, stores it serialised in AppPreferences, then hands the history
 * save, launched as a coroutine, to addJob.
 */
package viewmodel

import app.core.IntentBuilder
import app.di3.SingleLiveEvent
import app.favorite.FavoriteLimitListener
import app.history.HistoryRepository
import base.FragmentDialogViewModel
import kotlinx.coroutines.launch
import prefs.AppPreferences
import ro.lorrivik.scoala.models.AnswerStatus
import ro.lorrivik.scoala.models.Chestionar
import ro.lorrivik.scoala.models.LastExam
import ro.lorrivik.scoala.premium.ActivityPremium

/**
 * The exam screen's model: keeps a finished exam as the last exam and in the history, and answers
 * the favourites-limit dialog.
 */
class ChestionarViewModel(
    private val historyRepository: HistoryRepository
) : FragmentDialogViewModel(), FavoriteLimitListener {

    /**
     * Fires once the favourites-limit dialog is answered, so the screen closes it.
     */
    val hideFavoriteLimitDialog: SingleLiveEvent<Unit> = SingleLiveEvent()

    override fun onPremiumClick() {
        hideFavoriteLimitDialog.fire()
        startActivity(
            IntentBuilder.setTarget(ActivityPremium::class.java, ActivityPremium.createBundle("chestionar_favorite"))
        )
    }

    override fun onCancel() {
        hideFavoriteLimitDialog.fire()
    }

    /**
     * The last exam is written at once, because the finish dialog may open it 1.5 s later; the
     * history entry is added in the background. elapsedMillis goes into timeSpentInSeconds, which
     * the history screen divides by 1000.
     */
    fun finishExam(
        status: AnswerStatus,
        timeLeft: String,
        elapsedMillis: Long,
        chestionars: List<Chestionar>,
        passed: Boolean
    ) {
        // The third value is the unanswered count, answerSize minus answered: 26 questions with 24
        // answered gives 2. The correct and wrong counts come straight from status.
        val lastExam = LastExam(
            status.correct,
            status.wrong,
            status.answerSize - status.answered,
            timeLeft,
            elapsedMillis,
            System.currentTimeMillis(),
            chestionars,
            passed
        )
        // The key is fixed, so each finished exam replaces the previous one and only the newest
        // last exam is kept.
        AppPreferences.getInstance().putString("1nFdnSv3n2iLI19kvMKx", LastExam.serialize(lastExam))
        addJob(launch { historyRepository.saveExam(lastExam) })
    }
}
