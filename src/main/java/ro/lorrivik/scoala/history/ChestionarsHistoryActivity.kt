/*
 * Shows the user's past exams from the view model, or an empty state when there are none. For
 * users without premium, the list is still bound but its layout is suppressed. After a delayed
 * task, the list is captured into a blurred image, and an upgrade panel appears with the price and
 * a button that requests the premium screen and closes this one. onDestroy releases the adapter's
 * listener and cancels the delayed task.
 */
package ro.lorrivik.scoala.history

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.ChestionarsHistoryBinding
import user.PremiumStatus
import jp.wasabeef.blurry.Blurry
import app.core.DebugFlags
import app.core.IntentBuilder
import app.history.di.ChestionarsHistoryViewModel
import shop.PremiumInfo
import util.applySpan
import tasks.DelayedTask
import ui.FontSpan
import ui.FontWeight
import extensions.bindClick
import base.BaseActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ro.lorrivik.scoala.R
import ro.lorrivik.scoala.premium.ActivityPremium
import ro.lorrivik.scoala.models.LastExam
import ui.history.HistoryAdapter

class ChestionarsHistoryActivity : BaseActivity<ChestionarsHistoryBinding,
        ChestionarsHistoryViewModel>() {

    private val historyViewModel by viewModel<ChestionarsHistoryViewModel>()
    private val premiumManager by inject<PremiumStatus>()

    private var adapter: HistoryAdapter? = null
    /**
     * The task's run posts showContent to rvHistory's message queue, so the blur capture happens
     * on the UI thread after the list has had time to draw.
     */
    private val suppressLayoutTask: DelayedTask = object : DelayedTask(500) {
        override fun run() {
            binding.rvHistory.post(this@ChestionarsHistoryActivity::showContent)
        }
    }

    override val viewModel: ChestionarsHistoryViewModel
        get() = historyViewModel

    private val toolbar: Toolbar
        get() = binding.toolbar.toolbar

    override fun createBinding(): ChestionarsHistoryBinding {
        return ChestionarsHistoryBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupToolbar(toolbar)
        setToolbarTitleRes(R.string.txt_chestionars_history)
        observeHistory()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The adapter is null when only the empty state was shown, so the safe call skips it.
        adapter?.clearListener()
        suppressLayoutTask.cancel()
    }

    private fun showHistoryList(history: List<LastExam>?) {
        // Null and empty lists are handled the same way. In that case no adapter is created.
        if (history == null || history.isEmpty()) {
            showEmptyState()
        } else {
            setupRecyclerView(history)
            // Without premium the list is frozen and covered by the upgrade prompt
            if (!premiumManager.isPremium()) {
                // suppressLayout stops layout and scrolling, so the locked list cannot be used
                // underneath the overlay.
                binding.rvHistory.suppressLayout(true)
                suppressLayoutTask.start()
            }
        }
    }

    private fun observeHistory() {
        viewModel.chestionarsHistory.observe(this) { history ->
            showHistoryList(history)
        }
    }

    private fun showContent() {
        // The blur view is made visible before Blurry draws the captured list into it.
        binding.ivBlur.visibility = View.VISIBLE
        Blurry.with(this)
            .capture(binding.rvHistory)
            .into(binding.ivBlur)

        setupPremiumButton()
    }

    private fun bindPaymentInfo() {
        val price = PremiumInfo.formattedPrice()
        val currencyShort = PremiumInfo.currency()

        val info = getString(R.string.txt_payment_info, price)
        // applySpan is given the full formatted text and the substring to style. The price is set
        // in bold and the currency is drawn at 0.8 of the normal size.
        val sb = SpannableStringBuilder(info)

        applySpan(sb, info, price, FontSpan(FontWeight.LATO_BOLD))
        applySpan(
            sb, info,
            currencyShort, RelativeSizeSpan(0.8f)
        )

        binding.tvPaymentInfo.text = sb
    }

    private fun setupPremiumButton() {
        binding.llUpgradeRequired.visibility = View.VISIBLE
        // The description is formatted with the limit that DebugFlags.historyLimit returns.
        binding.tvFeatureDescription.text = getString(
            R.string.history_description,
            DebugFlags.historyLimit()
        )
        bindPaymentInfo()

        binding.btnSeePremium.bindClick {
            val premiumBundle = ActivityPremium.createBundle("history")
            // The navigation is handed to the view model's startActivityLiveData instead of being
            // started here. finish then removes this screen from the back stack, so going back
            // from the premium screen does not return to the locked list.
            viewModel.startActivityLiveData.value = IntentBuilder.setTarget(
                ActivityPremium::class.java,
                premiumBundle
            )
            finish()
        }
    }

    private fun setupRecyclerView(history: List<LastExam>) {
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.VERTICAL

        // A new adapter is created each time history emits, and it replaces the previous one.
        adapter = HistoryAdapter(history, viewModel)
        val rvHistory = binding.rvHistory
        rvHistory.adapter = adapter
        rvHistory.layoutManager = linearLayoutManager
    }

    private fun showEmptyState() {
        // The list is hidden with GONE, so the empty message takes its space in the layout.
        binding.rvHistory.visibility = View.GONE
        binding.tvNoHistory.visibility = View.VISIBLE
    }
}
