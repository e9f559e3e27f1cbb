/*
 * Declares Koin bindings that build one shared Retrofit instance. The interceptors, dispatcher and
 * converter factory are factories, so each get creates a new one. Moshi and Retrofit are
 * singletons. Retrofit resolves its parts once, on first use, so those parts end up owned by its
 * single OkHttpClient.
 */
package app.network

import okhttp3.logging.HttpLoggingInterceptor
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import interceptors.ApiCache
import interceptors.HttpClient
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.Date
import java.util.concurrent.TimeUnit

val networkModule: Module = module {
    factory { HttpClient(androidContext()) }
    factory { HttpLoggingInterceptor() }
    factory { ApiCache() }
    factory {
        Dispatcher().apply {
            // A limit of one request in total makes all calls through this client queue and run
            // one after another.
            maxRequests = 1
            maxRequestsPerHost = 1
        }
    }
    // The get() here resolves the Moshi singleton declared below.
    factory { MoshiConverterFactory.create(get()) }
    single {
            // nullSafe lets JSON nulls map to a null Date instead of failing. Non-null dates are
            // parsed as RFC 3339 strings.
            Moshi.Builder()
                .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
                .add(KotlinJsonAdapterFactory())
                .build()
    }
    single {
        val config = get<MoshiConverterFactory>()

        val httpClient = get<HttpClient>()
        val loggingInterceptor = get<HttpLoggingInterceptor>()
        val apiCache = get<ApiCache>()
        val dispatcher = get<Dispatcher>()
        // Interceptors run in the order added, so the logger sees requests after HttpClient and
        // ApiCache have handled them.
        val client = OkHttpClient.Builder()
            .addInterceptor(httpClient)
            .addInterceptor(apiCache)
            .addInterceptor(loggingInterceptor)
            .dispatcher(dispatcher)
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build()

        Retrofit.Builder()
            .client(client)
            .addConverterFactory(config.asLenient())
            .baseUrl(getProperty("config_base_url", "https://backend.example/"))
            .build()
    }

}
