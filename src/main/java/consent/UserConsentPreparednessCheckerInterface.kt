/*
 * Declares two boolean checks with no parameters; UserConsentPreparednessChecker answers both.
 */
package consent

interface UserConsentPreparednessCheckerInterface {

    fun isPrepared(): Boolean

    fun isConsentPrepared(): Boolean
}
