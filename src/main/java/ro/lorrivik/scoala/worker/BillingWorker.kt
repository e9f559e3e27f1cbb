/*
 * Schedules a uniquely named periodic background job every 23 hours. Its work logs through the
 * injected billing service, waits 30 seconds and reports success. Scheduling and cancelling use
 * the same unique name, and a preference flag decides whether billing is required.
 */
package ro.lorrivik.scoala.worker

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.Worker
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import prefs.AppPreferences
import service.BillingService
import app.core.AppUtils
import java.util.concurrent.TimeUnit

class BillingWorker(context: Context, workerParameters: WorkerParameters) : Worker(context, workerParameters),KoinComponent{

    val billingService:BillingService by inject()

    override fun doWork(): Result {
        billingService.log("doWork() - billing worker")
        try {
            Thread.sleep(30000)
        }catch (e:Exception){
            AppUtils.reportThrowable(TAG, e)
        }
        return Result.success()
    }

    companion object {
        val TAG = BillingWorker::class.java.name
        fun scheduleBilling(context: Context){
            val work = PeriodicWorkRequestBuilder<BillingWorker>(23, TimeUnit.HOURS).build()

            // KEEP leaves an already queued job with this name untouched, so repeated calls do not
            // reset its period.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork("jobBilling", ExistingPeriodicWorkPolicy.KEEP, work)
        }

        fun cancelBilling(context: Context){
            WorkManager.getInstance(context).cancelUniqueWork("jobBilling")
        }

        fun isBillingRequired():Boolean{
            // Returns true when the preference is false or has not been stored yet.
            return !AppPreferences.getInstance().getBoolean("LJxQn8gTAyx02ctsSbdV",false)
        }
    }
}
