package app.favorite

import favorite.ui.ChestionarsDetail
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import elmero.ChestionarsState

/**
 * Koin gives each ViewModel owner its own instance of these definitions, not a shared singleton.
 */
val favoriteModule = module {
    viewModel {
        ChestionarsViewModel()
    }
    viewModel { ChestionarsState() }
    viewModel { ChestionarsDetail() }

    viewModel {
        FavoriteChestionarsViewModel()
    }
}
