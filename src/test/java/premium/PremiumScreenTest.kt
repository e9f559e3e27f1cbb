package premium

import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import billing.BillingManager
import billing.BillingTest
import billing.BillingUpdateListener
import billing.InAppProductDetail
import com.android.billingclient.api.BillingStandIn
import com.android.billingclient.api.Purchase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import prefs.AppPreferences
import ro.lorrivik.scoala.R
import ro.lorrivik.scoala.core.App
import ro.lorrivik.scoala.core.ModuleRegistry
import ro.lorrivik.scoala.premium.ActivityPaymentInfo
import ro.lorrivik.scoala.premium.ActivityPremium
import ro.lorrivik.scoala.worker.BillingWorker
import shop.PremiumInfo
import user.PremiumStatus

/**
 * The premium screen, payment info and the upgrade dialog, with billing from the Play Billing stand-in and the
 * app's own Koin modules.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PremiumScreenTest {

    private lateinit var context: Application
    private var listener: BillingUpdateListener? = null

    @Before
    fun setUp() {
        context = RuntimeEnvironment.getApplication()
        // Comes before Koin starts, so anything the modules build that reads App.instance finds
        // this one.
        useAppInstance(context)
        BillingStandIn.reset()
        AppPreferences.getInstance().init(context, "LORRIVIK")
        BillingTest.useTestWorkManager(context)
        startKoin {
            androidContext(context)
            modules(ModuleRegistry.getAllModules())
        }
    }

    @After
    fun tearDown() {
        // Also stops Koin and removes the test WorkManager; listener is null in tests that never
        // start billing.
        BillingTest.resetBilling(listener)
    }

    /**
     * The view models reach the application through App.instance, which App.onCreate sets. These tests do
     * not run the whole start, so an App on the test application's context takes its place.
     */
    private fun useAppInstance(context: Application) {
        val app = App()
        // attachBaseContext is protected, so reflection is needed to give the bare App a base
        // context.
        ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", Context::class.java).apply {
            isAccessible = true
        }.invoke(app, context)
        // instance is a static field, hence set with a null receiver.
        App::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, app)
    }

    /**
     * The billing part of App.onCreate.
     */
    private fun startBilling() {
        // Unlike BillingTest's start, the job is neither scheduled nor cancelled here.
        BillingManager.getInstance().init(context, listOf(InAppProductDetail(PremiumInfo.PREMIUM_SKU_NAME_IN_APP, false)))
        listener = BillingUpdateListener(context, PremiumStatus()).also { it.registerListener() }
        BillingManager.getInstance().startConnection()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun openPremium(): ActivityPremium {
        val intent = Intent(context, ActivityPremium::class.java).putExtras(ActivityPremium.createBundle("test"))
        val activity = Robolectric.buildActivity(ActivityPremium::class.java, intent).setup().get()
        idle()
        return activity
    }

    /**
     * bindClick drops a click within 250 ms of the last one, across screens.
     */
    private fun click(view: View) {
        // 300 ms of real waiting is past the 250 ms window, so no click is dropped for following
        // an earlier one.
        Thread.sleep(300)
        view.performClick()
        idle()
    }

    /**
     * Collects TextView texts depth-first through nested groups; buttons count, being TextViews.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun shownDialogTexts(): List<String> {
        val dialog: Dialog = ShadowDialog.getLatestDialog() ?: return emptyList()
        // A dialog that was shown and then dismissed yields no texts.
        return if (dialog.isShowing) texts(dialog.window!!.decorView) else emptyList()
    }

    @Test
    fun unpaidBillingShowsTheOfferAndLeavesTheUserFree() {
        startBilling()
        val activity = openPremium()

        val price = activity.findViewById<TextView>(R.id.tv_payment_info).text.toString()
        assertTrue(price, price.contains("24,99 RON"))

        // With no purchase set up for the flow, the click grants nothing, keeps the screen open
        // and shows no dialog.
        click(activity.findViewById(R.id.btn_purchase_premium))

        assertFalse(PremiumStatus().isPremium())
        assertFalse(activity.isFinishing)
        assertTrue(shownDialogTexts().isEmpty())
    }

    @Test
    fun purchaseThatTheTestMakesSucceedSetsPremiumAndClosesTheScreen() {
        startBilling()
        val activity = openPremium()
        // Set after the screen opens, so only the click's purchase flow returns a completed
        // purchase.
        BillingStandIn.purchaseOnNextFlow(Purchase.PurchaseState.PURCHASED)

        click(activity.findViewById(R.id.btn_purchase_premium))

        assertTrue(PremiumStatus().isPremium())
        assertTrue(activity.isFinishing)
        // The acknowledged purchase ends the billing job.
        assertFalse(BillingWorker.isBillingRequired())
        assertFalse(BillingTest.isBillingJobScheduled(context))

        // A restart reads the stored state.
        AppPreferences.getInstance().init(context, "LORRIVIK")
        assertTrue(PremiumStatus().isPremium())
    }

    @Test
    fun pendingPurchaseShowsItsMessage() {
        startBilling()
        val activity = openPremium()
        BillingStandIn.purchaseOnNextFlow(Purchase.PurchaseState.PENDING)

        click(activity.findViewById(R.id.btn_purchase_premium))

        assertTrue(shownDialogTexts().contains(activity.getString(R.string.payment_pending)))
        assertFalse(PremiumStatus().isPremium())
    }

    @Test
    fun alreadyOwnedPendingPurchaseShowsItsMessage() {
        // A pending purchase already owned before the start still makes the buy click show the
        // pending message.
        BillingStandIn.own(PremiumInfo.PREMIUM_SKU_NAME_IN_APP, Purchase.PurchaseState.PENDING)
        startBilling()
        val activity = openPremium()

        click(activity.findViewById(R.id.btn_purchase_premium))

        assertTrue(shownDialogTexts().contains(activity.getString(R.string.payment_pending)))
        assertFalse(PremiumStatus().isPremium())
    }

    @Test
    fun paymentInfoRoutesMailAndOutsideLinks() {
        val premium = openPremium()
        click(premium.findViewById(R.id.tv_payment_info_about))
        val opened = shadowOf(premium).nextStartedActivity
        assertEquals(ActivityPaymentInfo::class.java.name, opened.component?.className)

        val activity = Robolectric.buildActivity(ActivityPaymentInfo::class.java, opened).setup().get()
        val webView = activity.findViewById<WebView>(R.id.webView)
        val client = shadowOf(webView).webViewClient
        // Builds a minimal main-frame GET request so the page's WebViewClient can be asked how it
        // handles a URL.
        fun follow(url: String) = client.shouldOverrideUrlLoading(webView, object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })

        // A mail link is handled by the client and becomes a SENDTO intent whose subject carries
        // the BASIC tag.
        assertTrue(follow("mailto:support@mail.example"))
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT)!!.contains("[BASIC]"))

        // A link on the payment-info host is also handled but loads inside the WebView, so no
        // activity starts.
        assertTrue(follow("https://drive-tutor.example/payment-info/faq"))
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals("https://drive-tutor.example/payment-info/faq", shadowOf(webView).lastLoadedUrl)

        // Any other host opens outside the app as a VIEW intent for the same URL.
        assertTrue(follow("https://other.example/"))
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://other.example/", browser.dataString)
    }

    @Test
    fun upgradeDialogReportsTheChoice() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.setTheme(R.style.AppTheme)
        val choices = mutableListOf<String>()
        val listener = object : PremiumDialogListener {
            override fun onGoPremium() {
                choices += "premium"
            }

            override fun onContinue(fromDialog: Boolean) {
                choices += "continue $fromDialog"
            }
        }

        // show() returns the dialog it displayed; the two clicks record the premium choice and
        // then the continue choice, with fromDialog true.
        val dialog = UpgradeToPremiumDialog(host, listener).show()!!
        click(dialog.findViewById(R.id.btn_see_premium))
        click(dialog.findViewById(R.id.tv_skip))

        assertEquals(listOf("premium", "continue true"), choices)
    }
}
