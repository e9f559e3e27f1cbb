/*
 * Callbacks from learning screens to their host activity: starting, moving between questions and
 * pages, checking answers, opening explanations, and adding or removing favorites.
 */
package app.rateus

import ro.lorrivik.scoala.models.Chestionar

/**
 * What the learning screens ask of the activity that hosts them.
 */
interface LearningHost {
    fun onStartPreparation()
    fun goToNextQuestion()
    fun showExplanation(chestionar: Chestionar, source: String)
    fun onAnswerChecked(passed: Boolean)
    fun addFavorite(chestionar: Chestionar)
    fun removeFavorite(chestionar: Chestionar)
    fun onPageChanged(position: Int)
}
