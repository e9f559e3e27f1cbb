/*
 * Registers the premium screen's Koin bindings. PremiumViewModel receives its Intent as a
 * resolution parameter, PremiumStatus and UserSession are single shared instances, and
 * RotatingList is built anew for each request.
 */
package premium

import android.content.Intent
import app.core.RotatingList
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import user.PremiumStatus
import user.UserSession

val premiumModule = module {

    viewModel { (intent: Intent) ->
        PremiumViewModel(
            intent = intent,
            analytics = get(),
            identifyUseCase = get(),
            userManager = get()
        )
    }

    viewModel {
        PaymentInfoViewModel()
    }

    single { PremiumStatus() }
    single { UserSession(get(), get()) }
    // Each rewarded ad manager sets and rotates its own ad ids.
    factory { RotatingList() }
}
