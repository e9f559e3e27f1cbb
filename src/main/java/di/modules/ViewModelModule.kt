package di.modules

import org.koin.core.module.Module
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import app.history.HistoryRepository
import categories.ListViewModel
import detail.DetailViewModel
import favorites.FavoriteViewModel
import favorites.ProgressViewModel
import ui.exam.category.StatsViewModel

// Each view model is registered as a factory under the root scope qualifier.
val viewModelModule: Module = module {
    // Each view model is a factory with no qualifier and no secondary types, so each request
    // builds a new instance.
    viewModel { ListViewModel() }

    viewModel { DetailViewModel() }

    viewModel { StatsViewModel() }

    viewModel { ProgressViewModel() }

    // HistoryRepository is resolved when a FavoriteViewModel is built, not when the module loads.
    // A loaded module must define it by then.
    viewModel { FavoriteViewModel(historyRepository = get<HistoryRepository>()) }
}
