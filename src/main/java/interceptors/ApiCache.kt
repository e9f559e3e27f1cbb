/*
 * An OkHttp interceptor that sends the original request to the next link and returns that link's
 * response untouched.
 */
package interceptors

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Second interceptor of the app's OkHttp client. Nothing in the tree says how it caches, so it
 * passes each request on unchanged.
 */
class ApiCache : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
