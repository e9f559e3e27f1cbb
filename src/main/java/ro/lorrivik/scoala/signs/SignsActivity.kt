/*
 * Shows eight sign-category cards and opens SignDetailsActivity for the one tapped. onCreate binds
 * one shared click listener to every card, then sets up the toolbar with a fixed title and a
 * transparent action bar. A tap turns the card's view id into a category number from 1 to 8. That
 * number is passed in the intent extras under the key SignDetailsActivity reads.
 */
package ro.lorrivik.scoala.signs

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import base.BaseActivity
import app.binding.SignsBinding
import extensions.bindClick
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ro.lorrivik.scoala.R
import app.analytics.AnalyticsTracker
import app.core.AppUtils
import app.practice.di.SignsViewModel

class SignsActivity : BaseActivity<SignsBinding, SignsViewModel>() {
    override val viewModel: SignsViewModel by viewModel()
    private val analytics: AnalyticsTracker by inject()

    private val clickListener = View.OnClickListener { v -> onSignCardClicked(v) }

    /**
     * These numbers must match getSignTypeTitle in SignDetailsActivity; for example, ll_orientare
     * gives 5, which titles the list with txt_sign_orientare. An unknown id gives -1, which makes
     * SignDetailsActivity finish.
     */
    private fun onSignCardClicked(view: View) {
        val signType = when (view.id) {
            R.id.ll_avertizare -> 1
            R.id.ll_prioritate -> 2
            R.id.ll_interzicere -> 3
            R.id.ll_obligare -> 4
            R.id.ll_orientare -> 5
            R.id.ll_informare -> 6
            R.id.ll_info_turistic -> 7
            R.id.ll_panouri_aditionale -> 8
            else -> -1
        }
        openSignDetails(signType)
    }

    private fun setupCardClicks() {
        // Must list the same ids as the when in onSignCardClicked, because a card left out here
        // never gets the listener.
        val cardIds = intArrayOf(R.id.ll_avertizare, R.id.ll_prioritate, R.id.ll_interzicere,
            R.id.ll_obligare, R.id.ll_orientare, R.id.ll_informare,
            R.id.ll_info_turistic, R.id.ll_panouri_aditionale)
        for (id in cardIds) {
            val card = findViewById<View>(id)
            card.bindClick(clickListener)
        }
    }

    private fun getToolbar(): Toolbar { return binding.toolbar.toolbar }

    public override fun createBinding(): SignsBinding { return SignsBinding.inflate(layoutInflater) }

    private fun openSignDetails(signType: Int) {
        val intent = Intent(this, SignDetailsActivity::class.java)
        val bundle = Bundle()
        // The key must equal the one SignDetailsActivity reads, or it sees -1 and closes.
        bundle.putInt("nDyLLJiD9BKGTyaYpYEd", signType)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupCardClicks()
        setupToolbar(getToolbar())
        setToolbarTitleRes(R.string.txt_indicators)

        val actionBar = supportActionBar
        // #00FFFFFF has alpha 00, so the background is fully transparent; the ?. skips this when
        // there is no support action bar.
        actionBar?.setBackgroundDrawable(ColorDrawable(Color.parseColor("#00FFFFFF")))
        analytics.track("Signs")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Comes after super.onSaveInstanceState so it works on the already filled bundle.
        AppUtils.clearBundle(outState)
    }

    companion object {
        private val TAG = SignsActivity::class.java.simpleName
    }
}
