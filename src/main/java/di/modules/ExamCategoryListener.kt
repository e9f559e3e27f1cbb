/*
 * The contract between the exam flow's screens and their host. It covers choosing a category,
 * starting an exam, handing back an ExamCategoryAction, and moving to the next or last exam. It
 * also covers the rewarded-video pair that the explanation limit sheet uses.
 */
package di.modules

import app.data.Category
import host.ExamCategoryAction

/**
 * The exam host (ChestionarActivity). The category list, the start screen and the exam screen call
 * it; showPremiumPrompt is handed back to whoever started the exam.
 */
interface ExamCategoryListener {
    fun onCategorySelected(category: Category)

    fun onStartExam()

    fun handleAction(action: ExamCategoryAction, showPremiumPrompt: Boolean)

    fun startNextExam(showPremiumPrompt: Boolean)

    fun showLastExam(showPremiumPrompt: Boolean)

    /**
     * The explanation limit sheet asked for a rewarded video.
     */
    fun showRewardedVideo()

    /**
     * When the rewarded video was last loaded, or null; the explanation limit sheet reads it.
     */
    fun getRewardedAdTime(): Long?
}
