/*
 * Declares a Koin module that supplies FavoriteLimitViewModel through Koin's viewModel factory.
 */
package app.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val module: Module =
    module {
        viewModel { FavoriteLimitViewModel() }
    }
