package premium

import android.content.Intent
import app.core.RotatingList
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import user.PremiumStatus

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
    // Each rewarded ad manager sets and rotates its own ad ids.
    factory { RotatingList() }
}
