/*
 * Acts as the favorite-limit dialog's listener: cancel and the premium click both fire the
 * single-shot event from getState, and the premium click also starts ActivityPremium through the
 * base class.
 */
package app.di

import app.core.IntentBuilder
import app.di3.SingleLiveEvent
import app.favorite.FavoriteLimitListener
import base.FragmentDialogViewModel
import ro.lorrivik.scoala.premium.ActivityPremium

/**
 * Listens for limit dialog events and reports them through its state, which the fragment observes
 * to dismiss dialogs.
 */
class FavoriteLimitViewModel(
    private val hideFavoriteLimitDialog: SingleLiveEvent<Unit> = SingleLiveEvent()
) : FragmentDialogViewModel(), FavoriteLimitListener {

    fun getState() = hideFavoriteLimitDialog

    private fun hideDialog() {
        getState().fire()
    }

    override fun onCancel() {
        hideDialog()
    }

    /**
     * Hides the dialog before opening the premium screen, tagged with its own source.
     */
    override fun onPremiumClick() {
        hideDialog()
        val bundle = ActivityPremium.createBundle("latest_exam_favorite")
        val intent = IntentBuilder.setTarget(ActivityPremium::class.java, bundle)
        // The IntentBuilder is handed to the base class's startActivity rather than started here.
        startActivity(intent)
    }
}
