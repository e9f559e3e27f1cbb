/*
 * Host contract for the favorites screens. Row selection and favourite toggles go up through it,
 * and the explanation limit sheet reads startMillis and asks for the rewarded video.
 */
package app.favorite

import ro.lorrivik.scoala.models.Chestionar

/**
 * What the favorites listing and its detail pages ask of their host activity.
 */
interface FavoriteListener {
    /** Load time of the rewarded ad, the start of the explanation limit sheet's wait. */
    val startMillis: Long?

    /** The explanation limit sheet asked for the rewarded video. */
    fun showRewardedVideo()

    fun onChestionarSelected(chestionar: Chestionar)

    fun onFavoriteToggled(chestionar: Chestionar)
}
