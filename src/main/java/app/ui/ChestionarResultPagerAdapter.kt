/*
 * Builds one app.learning QuestionFragment page per Chestionar for a lifecycle-aware fragment
 * pager, in list order.
 */
package app.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import app.core.LifecycleFragmentAdapter
import app.learning.QuestionFragment
import ro.lorrivik.scoala.models.Chestionar

class ChestionarResultPagerAdapter(
        fm: FragmentManager,
        lifecycle: Lifecycle,
        val chestionars: List<Chestionar>
) : LifecycleFragmentAdapter(fm, lifecycle) {

    override fun getItemCount(): Int {
        return chestionars.size
    }

    override fun createFragment(position: Int): Fragment {
        // Unlike the other pager adapters, this one passes the page position along with its
        // Chestionar.
        return QuestionFragment.newInstance(position, chestionars[position])
    }

}
