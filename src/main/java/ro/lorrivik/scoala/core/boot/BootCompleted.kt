/*
 * Broadcast receiver that logs each delivery and, when BillingWorker reports billing is required,
 * asks it to schedule the billing job.
 */
package ro.lorrivik.scoala.core.boot

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import log.Logger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ro.lorrivik.scoala.worker.BillingWorker

class BootCompleted : BroadcastReceiver(), KoinComponent {

    private val logger: Logger by inject()

    override fun onReceive(context: Context?, intent: Intent?) {
        logger.log("boot completed")
        // With a null context only the log line runs, because scheduling needs a context.
        if (context != null) {
            if (BillingWorker.isBillingRequired()) {
                BillingWorker.scheduleBilling(context)
            }
        }
    }
}
