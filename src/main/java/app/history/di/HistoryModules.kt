/*
 * Koin module for the history screens: view models are created per owner, while the repository and
 * its preference data source are single shared instances.
 */
package app.history.di

import app.history.HistoryPreferenceDataSource
import app.history.HistoryRepository
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import quiz.LastExamViewModel

val historyModule = module {
    viewModel {
        // chestionarsHistory is left at its default, so each instance starts with a new empty
        // LiveData.
        ChestionarsHistoryViewModel(
            chestionarHistoryRepository = get(),
            analytics = get(),
            userManager = get()
        )
    }
    viewModel { LastExamViewModel() }
    single { HistoryRepository(get()) }
    single { HistoryPreferenceDataSource() }
}
