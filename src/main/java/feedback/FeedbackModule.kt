package feedback

import app.log.LogReporter
import app.logging2.LogWriter
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import viewmodel.SettingsViewModel

val feedbackModule = module {
    // The three dependencies are resolved when the view model is created.
    viewModel {
        FeedbackViewModel(
            logFileBuilder = get(),
            analytics = get(),
            userManager = get(),
        )
    }

    // One writer for the process: every log line and the feedback report share its file lock.
    single { LogWriter() }
    factory { LogReporter(get()) }

    viewModel { SettingsViewModel() }
}
