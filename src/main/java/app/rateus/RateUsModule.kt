package app.rateus

import app.learning.FavoriteLimitFragment
import app.learning.LearningViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

object RateUsModule {
    /**
     * Registers three no-argument definitions with the Koin viewModel builder, including the
     * fragment-named FavoriteLimitFragment.
     */
    val module: Module = module {
        viewModel { RateUsViewModel() }
        viewModel { FavoriteLimitFragment() }
        viewModel { LearningViewModel() }
    }
}
