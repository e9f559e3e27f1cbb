package di.modules

import app.di2.Module
import app.di.core.Koin
import app.di.definition.BeanDefinition
import app.di.definition.Kind
import di.core.KoinDefinition
import app.di.dsl.module
import app.di.instance.FactoryInstanceFactory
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
    val listFactory = FactoryInstanceFactory(
        BeanDefinition(Koin.qualifier(), ListViewModel::class, null, { ListViewModel() }, Kind.Factory, emptyList())
    )
    register(listFactory)
    KoinDefinition(this, listFactory)

    val detailFactory = FactoryInstanceFactory(
        BeanDefinition(Koin.qualifier(), DetailViewModel::class, null, { DetailViewModel() }, Kind.Factory, emptyList())
    )
    register(detailFactory)
    KoinDefinition(this, detailFactory)

    val statsFactory = FactoryInstanceFactory(
        BeanDefinition(Koin.qualifier(), StatsViewModel::class, null, { StatsViewModel() }, Kind.Factory, emptyList())
    )
    register(statsFactory)
    KoinDefinition(this, statsFactory)

    val progressFactory = FactoryInstanceFactory(
        BeanDefinition(Koin.qualifier(), ProgressViewModel::class, null, { ProgressViewModel() }, Kind.Factory, emptyList())
    )
    register(progressFactory)
    KoinDefinition(this, progressFactory)

    // HistoryRepository is resolved when a FavoriteViewModel is built, not when the module loads.
    // A loaded module must define it by then.
    val favoriteFactory = FactoryInstanceFactory(
        BeanDefinition(
            Koin.qualifier(),
            FavoriteViewModel::class,
            null,
            { FavoriteViewModel(historyRepository = get<HistoryRepository>(HistoryRepository::class, null, null)) },
            Kind.Factory,
            emptyList()
        )
    )
    register(favoriteFactory)
    KoinDefinition(this, favoriteFactory)
}
