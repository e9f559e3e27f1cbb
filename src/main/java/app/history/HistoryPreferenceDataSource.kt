package app.history

import app.core.DebugFlags
import prefs.AppPreferences
import ro.lorrivik.scoala.models.LastExam

class HistoryPreferenceDataSource() {
    /**
     * With historyLimit() 5 and five stored exams, index 4 drops, keeping five entries.
     */
    fun saveExam(lastExam: LastExam) {
        // The new exam goes first, followed by the stored ones except the one in the last history slot
        saveExams(listOf(lastExam)
            .plus(loadExams().orEmpty()
                .mapIndexedNotNull { index, exam ->
                    if (index + 1 == DebugFlags.historyLimit())
                        null
                    else
                        exam
                })
        )
    }

    /**
     * Null when nothing has been saved yet; saveExam treats that as empty.
     */
    fun loadExams(): List<LastExam>? =
        AppPreferences.getInstance()
            .getString("W1i5MbtNGxBgKJ6mFT4p", null)
            ?.let { LastExam.deserializeList(it) }

    private fun saveExams(lastExams: List<LastExam>) {
        val serializedExams = LastExam.serializeList(lastExams)
        // Must use the same preference key as loadExams, or history is lost.
        AppPreferences.getInstance().putString("W1i5MbtNGxBgKJ6mFT4p", serializedExams)
    }
}
