/*
 * Handles the favorite-limit dialog's two actions: both fire a one-shot hide event, and the
 * premium action then opens the premium screen.
 */
package app.learning

import base.FragmentDialogViewModel
import app.core.IntentBuilder
import app.di3.SingleLiveEvent
import app.favorite.FavoriteLimitListener
import ro.lorrivik.scoala.premium.ActivityPremium

class FavoriteLimitFragment(
    val hideFavoriteLimitDialog: SingleLiveEvent<Unit> = SingleLiveEvent()
) : FragmentDialogViewModel(), FavoriteLimitListener {
	
	override fun onCancel() {
		hideDialog()
	}
	
	override fun onPremiumClick() {
		// Hiding fires first, so the dialog is dismissed even if starting the activity throws.
		hideDialog()
		
		val bundle = ActivityPremium.createBundle("learning_favorite")
		startActivity(IntentBuilder.setTarget(ActivityPremium::class.java, bundle))
	}
	
	private fun hideDialog() {
		hideFavoriteLimitDialog.fire()
	}
}
