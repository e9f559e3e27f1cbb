package feedback

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val feedbackModule = module {
    // The three dependencies are resolved from other Koin modules when the view model is created.
    viewModel {
        FeedbackViewModel(
            logFileBuilder = get(),
            analytics = get(),
            userManager = get(),
        )
    }
}
