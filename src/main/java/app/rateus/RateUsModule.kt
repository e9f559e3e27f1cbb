package app.rateus

import app.learning.FavoriteLimitFragment
import app.learning.LearningScreenFragment
import app.learning.LearningViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

object RateUsModule {
    /**
     * Registers four no-argument definitions with the Koin viewModel builder, including the two
     * fragment classes.
     */
    val module: Module = module {
        viewModel { RateUsViewModel() }
        viewModel { FavoriteLimitFragment() }
        viewModel { LearningViewModel() }
        viewModel { LearningScreenFragment() }
    }
}
