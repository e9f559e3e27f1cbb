/*
 * Shows the list of past exams. On creation it loads them from HistoryRepository into
 * chestionarsHistory and sends one analytics event with the user's premium flag. Tapping an item
 * opens LastExamActivity, but only for premium users.
 */
package app.history.di

import androidx.lifecycle.MutableLiveData
import app.analytics.AnalyticsTracker
import app.history.HistoryRepository
import app.core.IntentBuilder
import json.JsonBuilder
import user.PremiumStatus
import base.ActivityDialogViewModel
import kotlinx.coroutines.launch
import ro.lorrivik.scoala.lastexam.LastExamActivity
import ro.lorrivik.scoala.models.LastExam
import ui.history.ItemClickListener

class ChestionarsHistoryViewModel(
    val chestionarsHistory: MutableLiveData<List<LastExam>> = MutableLiveData(),
    private val chestionarHistoryRepository: HistoryRepository,
    private val userManager: PremiumStatus,
    analytics: AnalyticsTracker
) : ActivityDialogViewModel(), ItemClickListener {

    /**
     * Constructor properties are assigned before this block runs, so chestionarsHistory and
     * userManager are ready here.
     */
    init {
        loadHistory()

        analytics.track(
            "ChestionarsHistory",
            JsonBuilder.build(this,
                Pair("is_premium", userManager.isPremium())
            )
        )
    }

    fun loadHistory() {
        addJob(launch {
            // The list is replaced as a whole each time loadHistory runs.
            chestionarsHistory.value = chestionarHistoryRepository.loadExams()
        })
    }

    override fun onItemClick(lastExam: LastExam) {
        // Taps from non-premium users are ignored without any feedback.
        if (!userManager.isPremium()) {
            return
        }

        val intent = IntentBuilder.setTarget(
            LastExamActivity::class.java,
            LastExamActivity.bundleFor(lastExam)
        )

        startActivity(intent)
    }
}
