/*
 * Declares the callbacks that the explanation sheet and its limit sheet make to the screen that
 * opened them. These are two limit-sheet buttons, the favourite toggle, and the sheet's pause and
 * resume.
 */
package app.explanation

import ro.lorrivik.scoala.models.Chestionar

/**
 * The screen that opened the explanation sheet or the explanation limit sheet.
 */
interface ExpHostInteractor {

    /**
     * The limit sheet's upgrade button.
     */
    fun onUpgradeClicked()

    /**
     * The limit sheet's watch-video button, once consent and the network allow a video.
     */
    fun onWatchVideoClicked()

    /**
     * The explanation sheet's favourite toggle.
     */
    fun onFavoriteChanged(chestionar: Chestionar)

    fun onSheetPaused()

    fun onSheetResumed()
}
