/*
 * Koin module for the config feature: the repository, API service and device id are singletons,
 * while the data source, mapper and device-name provider are rebuilt per injection.
 */
package app.config.di

import app.config.mapper.ConfigMapper
import app.core.DeviceNameProvider
import device.DeviceId
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module
import retrofit2.Retrofit
import ro.lorrivik.scoala.config.service.ConfigAPIService

val configModule = module {
    // Because this is a single, it keeps the first ConfigRemoteDataSource it receives even though
    // that is a factory.
    single { ConfigRepository(get(), get()) }
    factory { ConfigRemoteDataSource(get(), get(), get()) }
    factory { ConfigMapper() }
    factory { DeviceNameProvider(androidApplication()) }
    single { get<Retrofit>().create(ConfigAPIService::class.java) }
    single { DeviceId(androidApplication()) }
}
