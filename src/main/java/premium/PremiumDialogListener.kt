/*
 * The dialog's host implements this to learn which of the two choices the user made.
 */
package premium

/**
 * The choice made in UpgradeToPremiumDialog.
 */
interface PremiumDialogListener {

    fun onGoPremium()

    /**
     * fromDialog is true when the user skipped the dialog.
     */
    fun onContinue(fromDialog: Boolean)
}
