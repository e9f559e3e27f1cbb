/*
 * Shows the list of road signs for one category chosen in SignsActivity. It reads the category
 * number from the launching intent's extras and looks up that category's signs in the dbResult
 * held by App.instance. It closes itself when the number is missing or no signs exist. Otherwise
 * it titles the toolbar from the category, fills a vertical RecyclerView through SignsAdapter and
 * reports the title to analytics.
 */
package ro.lorrivik.scoala.signs

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseActivity
import app.binding.SignDetailsBinding
import json.JsonBuilder
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ro.lorrivik.scoala.R
import ro.lorrivik.scoala.core.App
import app.analytics.AnalyticsTracker
import app.ui.SignsAdapter
import app.core.AppUtils
import app.practice.di.SignDetailsViewModel

class SignDetailsActivity : BaseActivity<SignDetailsBinding, SignDetailsViewModel>() {

    override val viewModel: SignDetailsViewModel by viewModel()
    private val analytics: AnalyticsTracker by inject()

    /**
     * Maps the category numbers 1 to 8, the same ones SignsActivity gives its cards, to string
     * resources; for example, 3 gives txt_sign_interzicere.
     */
    private fun getSignTypeTitle(signType: Int): String {
        return getString(when (signType) {
            1 -> R.string.txt_sign_avertizare
            2 -> R.string.txt_sign_prioritate
            3 -> R.string.txt_sign_interzicere
            4 -> R.string.txt_sign_obligare
            5 -> R.string.txt_sign_orientare
            6 -> R.string.txt_sign_informare
            7 -> R.string.txt_info_turistic
            8 -> R.string.txt_panouri_aditionale
            else -> 0
        })
    }

    private fun getToolbar(): Toolbar {
        return binding.toolbar.toolbar
    }

    /**
     * Yields null when dbResult or signs is null, and onCreate treats that the same as an empty
     * result.
     */
    private fun getSignsByType(signType: Int) = App.instance.dbResult?.signs?.get(signType)

    override fun createBinding(): SignDetailsBinding { return SignDetailsBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupToolbar(getToolbar())


        // Get sign type from intent
        val signType = intent?.extras?.getInt("nDyLLJiD9BKGTyaYpYEd", -1) ?: -1

        // Validate sign type
        if (signType == -1) {
            // The value is -1 both when the extra is absent and when the intent has no extras, so
            // the screen closes before any lookup.
            finish()
            // finish only schedules the close, so without this return the rest of onCreate would
            // still run.
            return
        }

        // Get signs of this type
        val signs = getSignsByType(signType)

        // If no signs found, close activity
        if (signs == null || signs.isEmpty()) {
            finish()
            return
        }

        // Set toolbar title
        val title = getSignTypeTitle(signType)
        setToolbarTitle(title)

        // Setup RecyclerView
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.signsList.setHasFixedSize(false)
        binding.signsList.layoutManager = layoutManager
        // The adapter only ever receives the non-empty list checked above.
        binding.signsList.adapter = SignsAdapter(signs)

        // Report to analytics
        analytics.track("SignsDetail", JsonBuilder.build(this, "result" to title))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Runs after super.onSaveInstanceState so it acts on the bundle the base classes have
        // already filled.
        AppUtils.clearBundle(outState)
    }

    companion object {
        private val TAG = SignDetailsActivity::class.java.simpleName
    }
}
