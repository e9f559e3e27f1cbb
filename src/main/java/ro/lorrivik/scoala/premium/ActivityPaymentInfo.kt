/*
 * Shows a payment information web page in a WebView under a toolbar and a progress bar. onCreate
 * sets up the toolbar, configures the WebView and starts loading, then shows a dialog that closes
 * the screen when the device is offline. The WebView client handles every link itself: mail links
 * go to a mail app, links to the app's own site go back into the WebView, and all others open in
 * an external browser. Toolbar navigation and the back press both call goBackOrFinish, so both
 * step back through the WebView history before the screen closes.
 */
package ro.lorrivik.scoala.premium

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import app.binding.PaymentInfoBinding
import app.core.AppUtils
import app.network.NetworkUtils
import base.BaseActivity
import user.PremiumStatus
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import premium.PaymentInfoViewModel
import ro.lorrivik.scoala.R

class ActivityPaymentInfo : BaseActivity<PaymentInfoBinding, PaymentInfoViewModel>() {

    companion object {
        val TAG = ActivityPaymentInfo::class.java.simpleName
    }

    override val viewModel: PaymentInfoViewModel by viewModel()

    private val premiumManager: PremiumStatus by inject()

    override fun setupToolbar(toolbar: Toolbar) {
        super.setupToolbar(toolbar)
        toolbar.setNavigationOnClickListener { goBackOrFinish() }
    }

    val toolbar: Toolbar
        get() = binding.toolbar.toolbar

    /**
     * Goes back one page while the WebView has history, and closes the activity only when it is on
     * the first page.
     */
    private fun goBackOrFinish() {
        if (binding.webView.canGoBack()) binding.webView.goBack()
        else finish()
    }

    /**
     * Opens a mail app for the mailto URI with a subject that marks the user as premium or basic.
     * If no app can handle it, the error is reported instead of crashing.
     */
    private fun sendEmail(uri: Uri) {
        try {
            startActivity(Intent(Intent.ACTION_SENDTO, uri).apply {
                val status = if (premiumManager.isPremium()) "PREMIUM" else "BASIC"
                putExtra(Intent.EXTRA_SUBJECT, "Contact Drive Tutor [$status] - 3.0.7 | 61")
            })
        } catch (e: ActivityNotFoundException) {
            AppUtils.reportThrowable(TAG, e)
        }
    }

    private fun openInBrowser(link: String) {
        try { AppUtils.openLink(this, link) }
        catch (e: ActivityNotFoundException) { AppUtils.reportThrowable(TAG, e) }
    }

    override fun createBinding(): PaymentInfoBinding {
        return PaymentInfoBinding.inflate(layoutInflater)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        binding.webView.apply {
            settings.javaScriptEnabled = true
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            setInitialScale(1)
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    binding.progressBar.visibility = View.GONE
                }
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    binding.progressBar.visibility = View.VISIBLE
                    super.onPageStarted(view, url, favicon)
                }
                override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                    super.onReceivedSslError(view, handler, error)
                }
                // Mail links go to the mail app, own site pages stay in the WebView, the rest opens in the browser
                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    // The checks are substring matches taken in order, so a mailto link to an
                    // address on the own domain goes to the mail app, not the WebView. A null
                    // request does nothing.
                    request?.url?.toString()?.let { intent ->
                        when {
                            intent.contains("mailto:") -> {
                                val temp = Uri.parse(intent)
                                sendEmail(temp)
                            }
                            intent.contains("drive-tutor.example") -> view?.loadUrl(intent)
                            else -> openInBrowser(intent)
                        }
                    }
                    // Returning true in every case means the WebView never follows a link on its
                    // own, so own-site pages load only through the explicit loadUrl above.
                    return true
                }
            }
            loadUrl("https://drive-tutor.example/payment-info/")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupToolbar(toolbar)
        setToolbarTitleRes(R.string.payment_information)
        setupWebView()
        // Loading has already started by the time the offline check runs, and the dialog is given
        // a lambda that finishes the activity.
        if (!NetworkUtils.isOnline(this))
            showDialogRes(R.string.txt_error, R.string.no_internet_connection) { finish() }
        addBackPressedCallback { goBackOrFinish() }
    }
}
