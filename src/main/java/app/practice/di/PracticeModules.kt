/*
 * Koin module for the practice screens. Each view model is a factory, so every lookup builds a new
 * instance, and factoryOf resolves constructor arguments through get().
 */
package app.practice.di

import app.legislation.ui.RoadRulesViewModel
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module
import viewmodel.LegislationDetailsViewModel

val practiceModule = module {
    factoryOf(::SignsViewModel)
    factoryOf(::SignDetailsViewModel)
    factory { viewmodel.LegislationViewModel() }
    factoryOf(::LegislationDetailsViewModel)
    // This LegislationViewModel comes from a different package than the one above, so the two are
    // distinct types.
    factory { app.legislation.ui.LegislationViewModel() }
    factoryOf(::RoadRulesViewModel)
}
