package di.modules

import org.koin.core.module.Module
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import app.history.HistoryRepository
import categories.CategoryViewModel
import viewmodel.QuizDetailViewModel
import viewmodel.ChestionarViewModel
import ui.exam.category.ExamCategoryViewModel

// Each view model is registered as a factory under the root scope qualifier.
val viewModelModule: Module = module {
    // Each view model is a factory with no qualifier and no secondary types, so each request
    // builds a new instance.
    viewModel { CategoryViewModel() }

    viewModel { QuizDetailViewModel() }

    viewModel { ExamCategoryViewModel() }

    viewModel { viewmodels.ChestionarViewModel() }

    // HistoryRepository is resolved when a ChestionarViewModel is built, not when the module loads.
    // A loaded module must define it by then.
    viewModel { ChestionarViewModel(historyRepository = get<HistoryRepository>()) }
}
