/*
 * Koin module that wires the consent classes. Result handlers and launchers take their flags as
 * runtime parameters, and gates and checkers are built fresh on each request. The connector and
 * the logger are shared singletons.
 */
package consent

import log.Logger
import privacy.ConsentConnector
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

val module = module {

    // Parameters are destructured by position, so callers must pass the referrer first and the
    // mandatory flag second.
    factory<ConsentResultHandler> { (referrer: String, mandatory: Boolean) ->

        ConsentResultHandler(
            referrer = referrer,
            mandatory = mandatory,
            analytics = get(),
            logger = get()

        )
    }

    factory<ConsentLauncher> { (isMandatory: Boolean, allowPremium: Boolean) ->
        ConsentLauncher(
            isMandatory = isMandatory,
            allowPremium = allowPremium,
            analytics = get(),
        )
    }

    factory<ConsentGate> {
        ConsentGate(
            userConsentPreparednessCheckerInterface = get(),
            userManager = get(),
            consentConnector = get(),
        )
    }

    factory<UserConsentPreparednessCheckerInterface> { UserConsentPreparednessChecker() }

    single<ConsentConnector> { ConsentConnectorImpl(application = androidApplication()) }

    single { Logger() }
}
