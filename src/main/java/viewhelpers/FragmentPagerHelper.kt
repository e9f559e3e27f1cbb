/*
 * Lets a host reach the live fragment behind a ViewPager2 page, which FragmentStateAdapter does
 * not expose directly. The lookup follows the adapter's item ids: with the default ids, page 2 has
 * the tag "f2".
 */
package viewhelpers

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2

object FragmentPagerHelper {

    /**
     * The fragment of the current page, found by the tag that FragmentStateAdapter gives it: "f"
     * followed by the item id. Null without an adapter or before the page is added.
     */
    fun findFragment(pager: ViewPager2, fragmentManager: FragmentManager): Fragment? {
        val adapter = pager.adapter ?: return null
        return fragmentManager.findFragmentByTag("f" + adapter.getItemId(pager.currentItem))
    }
}
