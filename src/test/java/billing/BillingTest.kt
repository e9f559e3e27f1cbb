package billing

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.SynchronousExecutor
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.android.billingclient.api.BillingStandIn
import com.android.billingclient.api.Purchase
import log.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import premium.PremiumActivated
import prefs.AppPreferences
import ro.lorrivik.scoala.worker.BillingWorker
import shop.PremiumInfo
import user.PremiumStatus

/**
 * Billing at start as App.onCreate runs it, against the Play Billing stand-in, and the billing job that
 * App and the boot receiver schedule.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BillingTest {

    private lateinit var app: Application
    /**
     * Kept so tearDown can remove it from BillingManager; it stays null in a test that never calls
     * startApp.
     */
    private var listener: BillingUpdateListener? = null
    private val events = PremiumEvents()

    /**
     * Counts PremiumActivated posts, so a test can tell a single activation from none or a repeat.
     */
    class PremiumEvents {
        var count = 0

        @Subscribe
        fun onEvent(event: PremiumActivated) {
            count++
        }
    }

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        BillingStandIn.reset()
        AppPreferences.getInstance().init(app, "LORRIVIK")
        useTestWorkManager(app)
        // Billing code resolves a Logger from Koin, so a one-module context is started here;
        // resetBilling stops it.
        startKoin { modules(module { single { Logger() } }) }
        EventBus.getDefault().register(events)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(events)
        resetBilling(listener)
    }

    /**
     * The billing part of App.onCreate.
     */
    private fun startApp() {
        BillingManager.getInstance().init(app, listOf(InAppProductDetail(PremiumInfo.PREMIUM_SKU_NAME_IN_APP, false)))
        // The listener is registered before the connection starts, so purchase results from the
        // start reach it.
        listener = BillingUpdateListener(app, PremiumStatus()).also { it.registerListener() }
        BillingManager.getInstance().startConnection()
        // Schedules the job while billing is still required and cancels it otherwise, the same
        // choice the app makes at start.
        if (BillingWorker.isBillingRequired()) BillingWorker.scheduleBilling(app) else BillingWorker.cancelBilling(app)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The system's broadcast after a reboot, to the receivers that the manifest names. */
    private fun boot() {
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun billingListsTheProductAndLeavesTheUserFree() {
        startApp()

        assertEquals("24,99 RON", PremiumInfo.formattedPrice())
        assertFalse(PremiumStatus().isPremium())
        assertEquals(0, events.count)
        // With no purchase the user stays free, billing stays required and the job remains queued.
        assertTrue(BillingWorker.isBillingRequired())
        assertTrue(isBillingJobScheduled(app))
    }

    @Test
    fun pendingPurchaseLeavesTheUserFree() {
        // The pending purchase is owned before the start, so the restore at start finds it yet
        // must not grant premium.
        BillingStandIn.own(PremiumInfo.PREMIUM_SKU_NAME_IN_APP, Purchase.PurchaseState.PENDING)

        startApp()

        assertFalse(PremiumStatus().isPremium())
        assertTrue(isBillingJobScheduled(app))
    }

    @Test
    fun ownedPurchaseIsRestoredAtStartAndSurvivesARestart() {
        BillingStandIn.own(PremiumInfo.PREMIUM_SKU_NAME_IN_APP, Purchase.PurchaseState.PURCHASED)

        startApp()

        assertTrue(PremiumStatus().isPremium())
        // Exactly one activation is posted for the restored purchase.
        assertEquals(1, events.count)
        // The acknowledged purchase ends the billing job.
        assertFalse(BillingWorker.isBillingRequired())
        assertFalse(isBillingJobScheduled(app))

        // A new start reads the stored state.
        AppPreferences.getInstance().init(app, "LORRIVIK")
        assertTrue(PremiumStatus().isPremium())
    }

    @Test
    fun bootReceiverSchedulesTheBillingJobOnlyWhileBillingIsNeeded() {
        // With no purchase on record, billing is required, so the boot receiver queues the job.
        boot()
        assertTrue(isBillingJobScheduled(app))

        BillingStandIn.own(PremiumInfo.PREMIUM_SKU_NAME_IN_APP, Purchase.PurchaseState.PURCHASED)
        startApp()
        assertFalse(isBillingJobScheduled(app))

        // After an acknowledged purchase the receiver leaves the job unscheduled.
        boot()
        assertFalse(isBillingJobScheduled(app))
    }

    companion object {

        /** Undoes what a test's billing start left: the listener, the stand-in, Koin, the test WorkManager. */
        fun resetBilling(listener: BillingUpdateListener?) {
            listener?.let { BillingManager.getInstance().removeListener(it) }
            // BillingManager is a shared instance; clearing the ready flag and the product details
            // keeps one test's connection state out of the next.
            BillingManager.getInstance().billingReady = false
            PremiumInfo.inAppProductDetails = null
            BillingStandIn.reset()
            stopKoin()
            // Drops the test WorkManager so the next test installs its own.
            WorkManagerImpl.setDelegate(null)
        }

        /**
         * A WorkManager on an in-memory database whose tasks run at once; job bodies are not run.
         */
        fun useTestWorkManager(app: Application) {
            // The executor discards every runnable, so workers never run, while the synchronous
            // task executor applies enqueue and cancel at once.
            val configuration = Configuration.Builder()
                .setExecutor { }
                .setTaskExecutor(SynchronousExecutor())
                .build()
            WorkManagerImpl.setDelegate(
                WorkManagerImpl(app, configuration, WorkManagerTaskExecutor(configuration.taskExecutor), true)
            )
        }

        fun isBillingJobScheduled(app: Application): Boolean =
            WorkManager.getInstance(app).getWorkInfosForUniqueWork("jobBilling").get().any { !it.state.isFinished }
    }
}
