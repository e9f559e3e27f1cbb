package app.practice.di

import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module

val practiceModule = module {
    // factoryOf builds a fresh instance on every injection, resolving each constructor parameter
    // from the graph.
    factoryOf(::SignsViewModel)
    factoryOf(::SignDetailsViewModel)
}
