/*
 * Hosts the favorites screen, which swaps a listing fragment and a detail fragment inside
 * fl_content and finds them again by their tags. Selecting an item in the listing looks up its
 * index in the listing's flattened list and opens the detail on the back stack. The header back
 * button, the toolbar home item and favorite removal all move back by popping that stack. A
 * rewarded ad manager is loaded in onCreate and released in onDestroy. A reward event refreshes
 * the detail fragment if one is present.
 */
package ro.lorrivik.scoala.favorite

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import app.analytics.AnalyticsTracker
import app.core.AppUtils
import app.util.EventBusHelper
import app.favorite.FavoriteChestionarsFragment
import app.favorite.FavoriteListener
import app.favorite.FavoriteViewModel
import adsupport.RewardGrantedEvent
import extensions.bindClick
import ads.RewardedAdManager
import base.BaseActivity
import favorite.ui.FavoriteChestionarDetailFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ro.lorrivik.scoala.R
import ro.lorrivik.scoala.models.Chestionar
import app.binding.FavoriteBinding

class FavoriteChestionarsActivity : BaseActivity<FavoriteBinding, FavoriteViewModel>(), FavoriteListener {

    private val analytics: AnalyticsTracker by inject()
    /**
     * Stays true until the first detail is opened, so only the first detail fragment is created
     * with initialPage set.
     */
    private var initialPage = true
    private val presenter: FavoriteViewModel by viewModel()

    /**
     * Lazy, so the manager is built on first use, which is normally the loadAd call in onCreate.
     */
    private val rewardedAdManager: RewardedAdManager by lazy {
        RewardedAdManager(this, analytics, get(), "favorite", get(), get())
    }

    private fun getListingFragment() =
        supportFragmentManager.findFragmentByTag(TAG_FRAGMENT_FAVORITE_CHESTIONARS_LISTING) as FavoriteChestionarsFragment?

    private fun getDetailFragment() =
        supportFragmentManager.findFragmentByTag(TAG_FRAGMENT_FAVORITE_CHESTIONAR_DETAIL) as FavoriteChestionarDetailFragment?

    private fun isListingShown(): Boolean {
        // Compares the tag of the fragment currently in fl_content, so it is false while a detail
        // fragment has replaced the listing.
        val fragment = supportFragmentManager.findFragmentById(R.id.fl_content)
        return fragment?.tag == TAG_FRAGMENT_FAVORITE_CHESTIONARS_LISTING
    }

    override fun createBinding(): FavoriteBinding {
        return FavoriteBinding.inflate(layoutInflater)
    }

    override val startMillis: Long? get() {
        return rewardedAdManager.getLastLoadTime()
    }

    override fun showRewardedVideo() {
        if (!rewardedAdManager.showAd()) {
            showToastRes(R.string.txt_cant_play_video_connected_to_the_internet)
        }
    }

    override fun onChestionarSelected(chestionar: Chestionar) {
        // Returns without opening anything if there is no listing fragment, the flattened list is
        // empty, or the selected item is not in it. For example, with ids [7, 12, 30], selecting
        // id 12 opens the detail at position 1.
        val listingFragment = getListingFragment() ?: return
        val chestionarz = listingFragment.flattenChestionars()
        if (AppUtils.isEmptyList(chestionarz)) return
        val pozitie = indexOfChestionar(chestionarz!!, chestionar)
        if (pozitie == -1) return

        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)
        // The back stack entry is what lets the back button, the home item and onFavoriteToggled
        // return to the listing.
        transaction.addToBackStack(TAG_FRAGMENT_FAVORITE_CHESTIONAR_DETAIL)
        transaction.replace(R.id.fl_content,
                            FavoriteChestionarDetailFragment.newInstance(chestionarz, pozitie, initialPage),
                            TAG_FRAGMENT_FAVORITE_CHESTIONAR_DETAIL)
        transaction.commit()
        if (initialPage) {
            initialPage = false
        }
    }

    override fun onFavoriteToggled(chestionar: Chestionar) {
        // Removes the id from the stored favorites first, then pops the stack, leaving the detail
        // screen for the removed item.
        FavoritesStore.getInstance().removeFavorite(chestionar)
        supportFragmentManager.popBackStackImmediate()
    }

    private fun setupBackButton() {
        binding.btnExplanationHeader.setVisibility(View.GONE)
        binding.ivBack.bindClick {
            // On the listing, back closes the activity. On a detail, back pops to the listing and
            // hides the explanation button, which belongs only to a detail.
            if (isListingShown()) {
                finish()
            } else {
                supportFragmentManager.popBackStackImmediate()
                setupExplanationButton(null)
            }
        }
    }

    private fun indexOfChestionar(chestionars: List<Chestionar>, chestionar: Chestionar): Int {
        for (i in chestionars.indices) {
            if (chestionars[i].id == chestionar.id) return i
        }
        return -1
    }

    /**
     * Shows the header button only for a non-null questionnaire that reports isExplained. Its
     * click is forwarded to whichever detail fragment is found by tag at click time.
     */
    fun setupExplanationButton(chestionar: Chestionar?) {
        if (chestionar == null || !chestionar.isExplained()) {
            binding.btnExplanationHeader.visibility = View.GONE
        } else {
            binding.btnExplanationHeader.visibility = View.VISIBLE
            binding.btnExplanationHeader.bindClick {
                getDetailFragment()?.markHeaderExplained()
            }
        }
    }

    override val viewModel: FavoriteViewModel get() {
        return presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated instance is closed instead of being restored
        if (savedInstanceState != null) {
            finish()
            return
        }

        setupBackButton()

        // Registration is needed for onEvent to receive RewardGrantedEvent, and it is paired with
        // unregister in onDestroy.
        EventBusHelper.register(this)

        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(R.id.fl_content, FavoriteChestionarsFragment(), TAG_FRAGMENT_FAVORITE_CHESTIONARS_LISTING)
        transaction.commit()

        rewardedAdManager.loadAd()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RewardGrantedEvent) {
        getDetailFragment()?.refreshDetail()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
        rewardedAdManager.release()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home pops one entry while the stack is not empty. Otherwise, or for any other item, it
        // falls through to the superclass.
        return if (item.itemId == android.R.id.home) {
            if (supportFragmentManager.backStackEntryCount > 0) {
                supportFragmentManager.popBackStack()
                return true
            }
            super.onOptionsItemSelected(item)
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Runs after the superclass has written its state, so the bundle is handed to
        // AppUtils.clearBundle last.
        AppUtils.clearBundle(outState)
    }

    companion object {
        val TAG = FavoriteChestionarsActivity::class.java.simpleName
        private const val TAG_FRAGMENT_FAVORITE_CHESTIONARS_LISTING = "TAG_FRAGMENT_FAVORITE_CHESTIONARS_LISTING"
        private const val TAG_FRAGMENT_FAVORITE_CHESTIONAR_DETAIL = "TAG_FRAGMENT_FAVORITE_CHESTIONAR_DETAIL"
    }
}
