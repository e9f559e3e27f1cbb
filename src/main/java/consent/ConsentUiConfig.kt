/*
 * Collects the text, icon, link and flags for the consent screen, taking most string defaults from
 * app resources. Callers may overwrite any field before build, as ConsentLauncher does with
 * mandatory and dismissible. build then copies the fields by position into a ConsentUIData.
 */
package consent

import android.content.res.Resources
import com.zenritra.consent.ConsentUIData
import ro.lorrivik.scoala.R

class ConsentUiConfig(private val res: Resources) {
    /**
     * Each resource-backed default is resolved once, when the object is created.
     */
    var title = res.getString(R.string.chestionare_auto)
    var icon: Int = R.mipmap.ic_launcher
    var privacyMessage = res.getString(R.string.we_care_about_privacy)
    var consentQuestion = res.getString(R.string.consent_question)
    var changeNote = res.getString(R.string.you_can_change_your_choice_anytime)
    var acceptLabel = res.getString(R.string.yes_continue_to_see_relevant_ads)
    var declineLabel = res.getString(R.string.no_see_less_relevant_ads)
    var payLabel = res.getString(R.string.pay_for_ad_free)
    /**
     * The title's value is formatted in at construction, so a later change to title does not alter
     * this text.
     */
    var learnMoreText = res.getString(R.string.learn_how_the_app_and_the_other_partners,title)
    var privacyUrl = "https://www.app.example/privacy-policy/"
    var loadingText = res.getString(R.string.txt_loading_dots)
    var noneValue = "N_A"
    var noInfoText = res.getString(R.string.no_info)
    var errorText = res.getString(R.string.cant_get_required_info_advert)
    var retryLabel = res.getString(R.string.retry)
    var confirmPrompt = res.getString(R.string.are_you_sure)
    var nonPersonalizedMessage = res.getString(R.string.non_personlized_dialog_message)
    var confirmLabel = res.getString(R.string.confirm)
    var cancelLabel = res.getString(R.string.txt_cancel)
    /**
     * By default the prompt is optional and dismissible.
     */
    var mandatory: Boolean = false
    var dismissible: Boolean = true

    /**
     * Arguments are passed by position, so their order must match the ConsentUIData constructor.
     */
    fun build():ConsentUIData{
       return ConsentUIData(
            title,
            icon,
            privacyMessage,
            consentQuestion,
            changeNote,
            acceptLabel,
            declineLabel,
            payLabel,
            learnMoreText,
            privacyUrl,
            loadingText,
            noneValue,
            noInfoText,
            errorText,
            retryLabel,
            confirmPrompt,
            nonPersonalizedMessage,
            confirmLabel,
            cancelLabel,
            mandatory,
            dismissible,
        )
    }
}
