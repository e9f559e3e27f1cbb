/*
 * The question pages report favourite changes and rewarded-video requests upward through these
 * callbacks, and read from the host when the rewarded video started loading.
 */
package quiz

import ro.lorrivik.scoala.models.Chestionar

/**
 * The host of the last exam's question pages (app.di.QuestionFragment).
 */
interface QuestionCallbacks {

    /**
     * When the rewarded video started loading, or null; the limit sheet shows its progress from
     * it.
     */
    fun getLimitStartMillis(): Long?

    /**
     * The limit sheet asked for the rewarded video.
     */
    fun showRewardedVideo()

    fun onFavoriteAdded(chestionar: Chestionar)

    fun onFavoriteRemoved(chestionar: Chestionar)
}
