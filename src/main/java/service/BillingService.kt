/*
 * Sends each message to the Android debug log under the BillingService tag.
 */
package service

import android.util.Log

/**
 * Writes the billing job's log lines.
 */
class BillingService {

    fun log(message: String) {
        Log.d(TAG, message)
    }

    companion object {
        private const val TAG = "BillingService"
    }
}
