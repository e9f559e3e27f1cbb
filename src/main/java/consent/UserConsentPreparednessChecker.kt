/*
 * Holds no state; each check returns a constant true.
 */
package consent

/**
 * The consent screen needs nothing set up in advance, so both checks pass.
 */
class UserConsentPreparednessChecker : UserConsentPreparednessCheckerInterface {

    override fun isPrepared(): Boolean = true

    override fun isConsentPrepared(): Boolean = true
}
