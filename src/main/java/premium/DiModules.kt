package premium

import android.content.Intent
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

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
}
