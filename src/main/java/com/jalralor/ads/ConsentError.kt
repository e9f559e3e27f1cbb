/*
 * Immutable record of an error's message, class name and numeric code.
 */
package com.jalralor.ads

import androidx.annotation.Keep

@Keep
data class ConsentError (val message : String, val className : String, val code : Int)
