/*
 * Registers the favorites screens' view models with Koin, each built without arguments; the two
 * FavoriteChestionarsViewModel entries come from different packages.
 */
package app.favorite

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import elmero.QuizDetailViewModel

val favoriteModule = module {
    viewModel {
        FavoriteViewModel()
    }
    viewModel { QuizDetailViewModel() }
    viewModel { favorite.ui.FavoriteChestionarsViewModel() }

    viewModel {
        FavoriteChestionarsViewModel()
    }
}
