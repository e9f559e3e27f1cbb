// Stand-in for the Google Mobile Ads SDK's AdError (com.google.android.gms.ads): an error code and message.
package com.google.android.gms.ads

open class AdError(val code: Int, val message: String) {

    /**
     * The real AdError's toString gives JSON that also holds the domain and the cause.
     */
    override fun toString(): String = "{ Code: $code, Message: $message }"
}
