/*
 * Wraps a synchronous Retrofit execute so that errors come back as Result values. Non-2xx or
 * bodiless replies become HttpException failures.
 */
package app.network

import retrofit2.Call
import retrofit2.HttpException

/**
 * Runs the call on the current thread. A 2xx reply with a body is a success; any other reply, or an
 * exception on the way, is a failure.
 */
fun <T> Call<T>.toResult(): Result<T> = runCatching {
    val response = execute()
    val body = response.body()
    if (!response.isSuccessful || body == null) {
        throw HttpException(response)
    }
    body
}
