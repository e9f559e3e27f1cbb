/*
 * Picks which sheet to show for a question: the limit sheet when the quota blocks it, otherwise
 * the question sheet, each added under its own tag and wired to the same host listener.
 */
package app.explanation

import androidx.fragment.app.FragmentManager
import app.quota.ExplanationQuota
import ro.lorrivik.scoala.models.Chestionar

class ExplanationNavigator {
    fun showExplanation(
        explanationInteractor: ExplanationQuota,
        expHostInteractor: ExpHostInteractor,
        chestionar: Chestionar,
        fragmentManager: FragmentManager,
        limitStart: Long?,
        referrer: String
    ) {
        if (explanationInteractor.isBlocked(chestionar)) {
            val chf = ExplanationLimitFragment.newInstance(limitStart, referrer)
            fragmentManager.beginTransaction().apply {
                add(chf, "TAG_FRAGMENT_EXPLANATION_LIMIT")
                // commit only schedules the transaction, so setting the listener right after it
                // still comes before the sheet's lifecycle callbacks run.
                commit()
                chf.listener = expHostInteractor
            }
        } else {
            val chf = QuizQuestionSheet.newInstance(chestionar, chestionar.answers, referrer)
            fragmentManager.beginTransaction().apply {
                add(chf, "TAG_FRAGMENT_EXPLANATION")
                commit()
                chf.setListener(expHostInteractor)
            }
        }
    }
}
