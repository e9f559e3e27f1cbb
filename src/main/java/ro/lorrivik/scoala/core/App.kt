/*
 * Application entry point that wires the process together at startup. onCreate starts the Koin
 * container before any injected property is read, then sets up preferences, analytics, lifecycle
 * observation, consent, ads, migrations, billing and messaging in sequence. Ads setup runs from
 * onCreate and again whenever a ConsentChanged event arrives on EventBus. It goes ahead only once
 * consent is known, ads are not yet initialized and the user is not premium. The class also holds
 * shared quiz state and exposes itself through the companion instance, which is set at the start
 * of onCreate.
 */
package ro.lorrivik.scoala.core

import android.util.SparseIntArray
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Configuration
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.jalralor.ads.PrivateConsentStatus
import app.data.Category
import app.data.DBResult
import billing.BillingManager
import billing.BillingUpdateListener
import billing.InAppProductDetail as ProductDetail
import ads.AdsInitEvent
import ads.AdsInitState
import app.core.DebugFlags
import app.log.LogCategory
import log.Settings
import app.network.NetworkMonitor
import app.setup.AppMigrationRunner
import consent.ConsentChanged
import shop.PremiumInfo
import org.koin.core.component.KoinComponent
import messaging.Messaging
import privacy.ConsentConnector
import app.analytics.AnalyticsTracker
import user.PremiumStatus
import ro.lorrivik.scoala.worker.BillingWorker
import prefs.AppPreferences
import prefs.Tracker
import utils.AppLogger
import device.DeviceId
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import java.util.Calendar
import java.util.Objects

class App : android.app.Application(), KoinComponent, Configuration.Provider {
    /**
     * Holds loaded content, which isDataLoaded checks for completeness; it stays null until
     * something assigns it.
     */
    var dbResult: DBResult? = null

    /**
     * Must not be read before onCreate creates it, or lateinit throws.
     */
    lateinit var questionIndexes: SparseIntArray

    var lastQuizCategory: Category? = null

    // Lazy injected dependencies
    val settings: Settings by inject()

    /**
     * Like settings, each of these is resolved from Koin on first access, so reading one before
     * startDi runs fails.
     */
    val analytics: AnalyticsTracker by inject()

    val preferences: Tracker by inject()

    val session: DeviceId by inject()

    val sync: AppMigrationRunner by inject()

    val messaging: Messaging by inject()

    val stateHandler: ApplicationStateHandler by inject()

    /**
     * Supplies isPremium() for initAds and is handed to BillingUpdateListener in onCreate.
     */
    val adConsent: PremiumStatus by inject()

    val consent: ConsentConnector by inject()

    /**
     * EventBus calls this only after register(this) in onCreate. Each consent change retries
     * initAds, which returns early if ads are already initialized.
     */
    @Subscribe
    fun onEvent(consentChanged: ConsentChanged) {
        initAds()
    }

    fun initAds() {
        val consentStatus = consent.getConsentStatus()

        // While consent is unknown, ads wait for a later call, such as the one from the
        // ConsentChanged handler.
        if (consentStatus == PrivateConsentStatus.UNKNOWN) {
            return
        }

        // The flag is set in the initialize completion callback below, after which later calls
        // return here.
        if (AdsInitState.getInstance().initialized) {
            return
        }
        // Skip ads for premium users.
        if (adConsent.isPremium()) {
            return
        }

        val builder = RequestConfiguration.Builder()
        // Test device IDs are registered only in debug builds.
        if (DebugFlags.isDebug()) {
            builder.setTestDeviceIds(
                listOf("B3EEABB8EE11C2BE770B684D95219ECB", "DB7A264F7C48A5C95C0D4D232D38EA08")
            )
        }
        val configuration: RequestConfiguration = builder.build()
        // The request configuration is applied before initialize, so it is in place for the first
        // ad requests.
        MobileAds.setRequestConfiguration(configuration)

        // On completion the flag is set before AdsInitEvent is posted, so subscribers that check
        // AdsInitState see it as initialized.
        MobileAds.initialize(this) {
            AdsInitState.getInstance().initialized = true
            EventBus.getDefault().post(AdsInitEvent())
            if (DebugFlags.isDebug()) {
                val adapterStatusMap = it.adapterStatusMap
                if (adapterStatusMap != null) {
                    // Debug builds only read each adapter's status.
                    for ((_, adapterStatus) in adapterStatusMap) {
                        if (adapterStatus != null) {
                            val description = adapterStatus.description
                            val state = Objects.toString(adapterStatus.initializationState)
                            val latency = adapterStatus.latency
                        }
                    }
                }
            }
        }
    }

    /**
     * True only when every part is present: at least one sign, non-empty trafficRegulation and
     * roadCode, and at least one questionnaire entry for each of categories A to D. A missing
     * category entry counts as size 0, so data with everything but an empty D list returns false.
     */
    val isDataLoaded: Boolean
        get() {
            val result = dbResult
            if (result != null) {
                if ((result.signs?.size ?: 0) > 0 &&
                    !result.trafficRegulation.isNullOrEmpty() &&
                    !result.roadCode.isNullOrEmpty() &&
                    (result.questionnaires[Category.A]?.size ?: 0) > 0 &&
                    (result.questionnaires[Category.B]?.size ?: 0) > 0 &&
                    (result.questionnaires[Category.C]?.size ?: 0) > 0 &&
                    (result.questionnaires[Category.D]?.size ?: 0) > 0
                ) {
                    return true
                }
            }
            return false
        }

    /**
     * Stores the current time in milliseconds under this key only while the stored value is 0, so
     * the first launch time is written once and later launches leave it unchanged.
     */
    fun recordFirstLaunch() {
        val appPreferences = AppPreferences.getInstance()
        if (appPreferences.getLong("eqoQqRc5LfYxFwCEng2f", 0L) == 0L) {
            appPreferences.putLong(
                "eqoQqRc5LfYxFwCEng2f",
                Calendar.getInstance().getTimeInMillis()
            )
        }
    }

    // WorkManager starts on its first use with the default configuration.
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    /**
     * Every launch brings the scheduled work in line with BillingWorker's current answer, either
     * scheduling or cancelling it.
     */
    fun scheduleBillingWorker() {
        if (BillingWorker.isBillingRequired()) {
            BillingWorker.scheduleBilling(this)
        } else {
            BillingWorker.cancelBilling(this)
        }
    }

    fun startDi() {
        startKoin {
            androidLogger()
            // Uses the companion instance as the Android context, so onCreate must assign instance
            // before this runs.
            androidContext(instance)
            modules(ModuleRegistry.getAllModules())
        }
    }

    override fun onCreate() {
        super.onCreate()

        // Set first so that startDi and any later code reading App.instance see this object.
        instance = this

        // Koin must start before injected properties such as preferences, analytics and session
        // are first read below.
        startDi()

        // Initialized here, before recordFirstLaunch reads it at the end of onCreate.
        AppPreferences.getInstance().init(this, "LORRIVIK")

        preferences.init(this)

        analytics.track("AppLaunch")

        AppLogger.d(this, LogCategory.LIFECYCLE,"Application onCreate()" )

        session.refresh()

        ProcessLifecycleOwner.get().lifecycle.addObserver(stateHandler)

        NetworkMonitor(this)

        // Created with an initial capacity of 26; it grows if more keys are stored.
        questionIndexes = SparseIntArray(26)

        // Loaded before initAds, which reads the consent status.
        consent.load()

        initAds()

        // Registered after the first initAds call, so consent changes are received only from this
        // point on.
        EventBus.getDefault().register(this)

        sync.migrate()

        // The product list and update listener are set up before startConnection is called.
        BillingManager.getInstance()
            .init(
                this,
                listOf(
                    ProductDetail(PremiumInfo.PREMIUM_SKU_NAME_IN_APP, false)
                )
            )

        BillingUpdateListener(this, adConsent).registerListener()

        BillingManager.getInstance().startConnection()

        scheduleBillingWorker()

        messaging.start()

        recordFirstLaunch()
    }

    companion object {
        val TAG: String = App::class.java.simpleName

        lateinit var instance: App
            private set
    }
}
