package app.config.di

import app.config.mapper.ConfigMapper
import org.koin.dsl.module

val configModule = module {
    // Single repository means its factory-built data source and mapper are created only once.
    single { ConfigRepository(get(), get()) }
    factory { ConfigRemoteDataSource(get(), get(), get()) }
    factory { ConfigMapper() }
}
