/*
 * Shows a premium upgrade screen with the current price, starts a billing purchase and reports the
 * outcome in a dialog. onCreate sets up the views first and then subscribes to three view model
 * streams. A premium data change re-renders the payment text, and a product on the purchase stream
 * starts the billing flow. A dialog payload shows an error or an information message, and the
 * dialog's callback finishes the activity. The referrer built by createIntent travels in the
 * launching intent, which the view model receives.
 */
package ro.lorrivik.scoala.premium

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import androidx.core.os.bundleOf
import base.BaseActivity
import billing.BillingManager
import app.binding.PremiumBinding
import com.android.billingclient.api.ProductDetails
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import shop.PremiumInfo
import premium.PremiumViewModel
import dialog.DialogData as PurchaseMessage
import dialog.DialogType as PurchaseMessageType
import app.core.DebugFlags
import ro.lorrivik.scoala.R
import util.applySpan
import ui.FontSpan
import ui.FontWeight
import ui.underline
import extensions.bindClick

class ActivityPremium : BaseActivity<PremiumBinding, PremiumViewModel>() {

    companion object {
        @JvmField
        val TAG: String = ActivityPremium::class.java.simpleName

        /**
         * The referrer is stored under the "referrer" key, and createIntent attaches this bundle
         * so the value reaches the view model along with the intent.
         */
        fun createBundle(referrer: String): Bundle {
            return bundleOf(
                "referrer" to referrer
            )
        }

        fun createIntent(activity: Activity, referrer: String): Intent {
            val intent = Intent(activity, ActivityPremium::class.java)
            intent.putExtras(createBundle(referrer))
            return intent
        }
    }

    // The view model receives the launching intent as its parameter.
    private val viewModelLazy: Lazy<PremiumViewModel> = viewModel { parametersOf(intent) }

    override val viewModel: PremiumViewModel
        get() = viewModelLazy.value

    override fun createBinding(): PremiumBinding {
        return PremiumBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViews()
        observeViewModel()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun setupViews() {
        with(binding) {
            closeIcon.bindClick {
                finish()
            }
            purchasePremiumButton.bindClick {
                viewModel.onUpgradeClicked()
            }
            updatePaymentInfo()
            // The history limit from DebugFlags is formatted into the string resource.
            historyText.text = getString(R.string.txt_history_chestionars_text, DebugFlags.historyLimit())
            paymentInfoAboutText.underline()
            paymentInfoAboutText.bindClick {
                startActivity(Intent(this@ActivityPremium, ActivityPaymentInfo::class.java))
            }
            // Scroll to the bottom once the layout has been laid out.
            val scrollView = scrollContainer
            scrollView.post {
                scrollView.scrollTo(0, scrollView.bottom)
            }
        }
    }

    /**
     * The price is formatted into the payment sentence. The message and each substring are then
     * passed to applySpan: the price gets a bold Lato font span and the currency a 0.8 relative
     * size span.
     */
    fun updatePaymentInfo() {
        val priceText = PremiumInfo.formattedPrice()
        val currency = PremiumInfo.currency()
        val message = getString(
            R.string.txt_payment_info,
            priceText
        )
        val spanString = SpannableStringBuilder(message)
        applySpan(spanString, message, priceText, FontSpan(FontWeight.LATO_BOLD))
        applySpan(spanString, message, currency, RelativeSizeSpan(0.8f))
        binding.paymentInfoText.text = spanString
    }

    fun observeViewModel() {
        // The emitted value is ignored, because updatePaymentInfo reads PremiumInfo directly.
        viewModel.getPremiumLiveData().observe(this) {
            updatePaymentInfo()
        }

        viewModel.getLaunchPurchaseFlow().observe(this) {
            // Null emissions are skipped, so nothing is launched when the stream carries no
            // product.
            it?.let(::startPurchase)
        }

        viewModel.getOnPurchaseShowDialog().observe(this) {
            it?.let(::showPurchaseMessage)
        }
    }

    fun startPurchase(product: ProductDetails) {
        // Only the product id is passed to the billing manager, along with this activity.
        BillingManager.getInstance()
            .launchPurchaseFlow(this@ActivityPremium, product.productId)
    }

    fun showPurchaseMessage(message: PurchaseMessage) {
        // The when covers both message types and yields a title and message pair. ERROR formats
        // its detail into the retry-later text.
        val (title, msg) = when (message.type) {
            PurchaseMessageType.ERROR -> {
                val title = getString(R.string.txt_error)
                val msg = getString(R.string.payment_error_retry_later, message.detail)
                title to msg
            }

            PurchaseMessageType.MESSAGE -> {
                val title = getString(R.string.txt_information)
                // A MESSAGE must carry a non-null messageRes, or the !! throws a
                // NullPointerException.
                val msg = getString(message.messageRes!!)
                title to msg
            }
        }
        // For either type, the dialog's callback closes the screen.
        showMessageDialog(title, msg) {
            finish()
        }
    }
}
