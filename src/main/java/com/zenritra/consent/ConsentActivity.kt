/*
 * Runs a consent collection flow through ConsentManager as soon as the activity is created, and
 * hands the outcome back to the calling activity as a JSON string. A caller builds the launch
 * intent with createIntent, which stores ConsentUIData as JSON under "KEY_DATA". onCreate reads
 * that data back and starts collection, and each callback ends in finishWithResult, which
 * serializes a ConsentResult under "KEY_RESULT". The consentShown flag is set once the consent
 * form appears or collection fails, and it is the only thing that lets the back button close the
 * screen.
 */
package com.zenritra.consent

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import app.consent2.ConsentManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.jalralor.ads.ConsentError
import com.jalralor.ads.ConsentResult
import com.jalralor.ads.PrivateConsentStatus
import app.binding.ConsentBinding
import app.errors.ConsentException
import ro.lorrivik.scoala.R

class ConsentActivity : AppCompatActivity() {

    private lateinit var consentUIData: ConsentUIData
    /**
     * Stays false until onConsentShow or onFailure runs; while it is false, back presses are
     * consumed and ignored.
     */
    private var consentShown: Boolean = false

    private lateinit var binding: ConsentBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ConsentBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra and JSON that fromJson cannot parse both throw IllegalStateException, so
        // the activity cannot start without data built by createIntent.
        val consentDataStr = intent?.extras
            ?.getString("KEY_DATA")
            ?: error("No consent UI data given")

        consentUIData = ConsentUIData.fromJson(consentDataStr)
            ?: error("No consent UI data given")

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Finishing here sets no result, so the caller gets RESULT_CANCELED with no data
                // instead of a ConsentResult.
                if (consentShown) {
                    finish()
                }
            }
        })

        // Only a non-translucent configuration gets a solid white container; otherwise the
        // layout's own background is kept.
        if (!consentUIData.isTranslucent) {
            binding.container.setBackgroundColor(Color.WHITE)
        }

        val manager = ConsentManager(this)
        // On success, an UNKNOWN status resets the manager and is then returned as it is. On
        // failure, the status stored in ConsentPreferences is checked instead of any value from
        // the callback before resetting.
        manager.collectConsent(
            onSuccess = { status ->
                logDebug("onSuccess = $status")

                if (status == PrivateConsentStatus.UNKNOWN) {
                    //reset consent so user can give consent again
                    manager.reset()
                }

                finishWithResult(
                    resultStatus = status,
                    error = null,
                    isGdpr = manager.getGdprApplies()
                )
            },
            onFailure = { error ->
                logDebug("onFailure = $error")

                consentShown = true

                if (ConsentPreferences
                        .getInstance()
                        .getConsentStatus() == PrivateConsentStatus.UNKNOWN
                ) {
                    //reset consent so user can give consent again
                    manager.reset()
                }

                if (error is ConsentException) {
                    // A ConsentException is reported with code 1 only after the user dismisses the
                    // no-internet dialog, while any other error, including a null one, finishes at
                    // once with code 2.
                    showDialog {
                        val msg = error.message ?: "error"
                        val name = error.javaClass.name
                        val errorDetails = ConsentError(
                            message = msg,
                            className = name,
                            code = 1
                        )

                        finishWithResult(
                            resultStatus = null,
                            error = errorDetails,
                            isGdpr = manager.getGdprApplies()
                        )
                    }
                } else {
                    // With a null error, the message falls back to "error" and the class name to
                    // "unknown".
                    val msg = error?.message ?: "error"
                    val name = error?.javaClass?.name ?: "unknown"

                    val errorDetails = ConsentError(
                        message = msg,
                        className = name,
                        code = 2
                    )

                    finishWithResult(
                        resultStatus = null,
                        error = errorDetails,
                        isGdpr = manager.getGdprApplies()
                    )
                }
            },
            onConsentShow = {
                logDebug("onConsentShow()")
                consentShown = true
            }
        )
    }

    private fun logDebug(msg: String) {
        Log.d("ConsentActivity", msg)
    }

    /**
     * Always RESULT_OK, even for errors, so callers must check the error field.
     * isPayForAddFreeApp is always false from here.
     */
    private fun finishWithResult(
        resultStatus: PrivateConsentStatus?,
        error: ConsentError?,
        isGdpr: Boolean?,
    ) {
        // isGdpr is passed through from manager.getGdprApplies() and may be null.
        val result = ConsentResult(
            privateConsentStatus = resultStatus,
            isPayForAddFreeApp = false,
            error = error,
            isGdpr = isGdpr
        )
        val resultStr = ConsentResult.toJson(result)

        val data = Intent()
        data.putExtras(
            bundleOf(
                "KEY_RESULT" to resultStr
            )
        )

        setResult(Activity.RESULT_OK, data)
        finish()
    }

    /**
     * The action runs from onDismiss, so it fires however the dialog is closed, not only from the
     * positive button.
     */
    private fun showDialog(action: () -> Unit) {
        val builder = MaterialDialog(this)
            .title(R.string.no_internet_connection)
            .message(R.string.please_connect_to_the_internet_and_try_again)
            .positiveButton(R.string.txt_okay)

        builder
            .onDismiss {
                action.invoke()
            }.show()
    }

    companion object {

        fun createIntent(
            activity: Activity,
            consentUIData: ConsentUIData
        ): Intent {
            // Pairs with onCreate: the data must sit under "KEY_DATA" as ConsentUIData.toJson
            // output for fromJson to read it back.
            val intent = Intent(activity, ConsentActivity::class.java)

            val bundle = bundleOf(
                "KEY_DATA" to ConsentUIData.toJson(consentUIData)
            )

            intent.putExtras(bundle)

            return intent
        }

    }

}
