/*
 * Despite its name, this is an OkHttp Interceptor, not a client. It takes a Context and forwards
 * each request as it is.
 */
package interceptors

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Response

/**
 * First interceptor of the app's OkHttp client. Nothing in the tree says what it adds to a request,
 * so it passes each request on unchanged.
 */
class HttpClient(private val context: Context) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
