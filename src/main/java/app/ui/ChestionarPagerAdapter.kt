/*
 * Builds one app.di QuestionFragment page per Chestionar for a lifecycle-aware fragment pager, in
 * list order.
 */
package app.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import app.core.LifecycleFragmentAdapter
import app.di.QuestionFragment
import ro.lorrivik.scoala.models.Chestionar

class ChestionarPagerAdapter(
        fm: FragmentManager,
        lifecycle: Lifecycle,
        val chestionars: List<Chestionar>
) : LifecycleFragmentAdapter(fm, lifecycle) {

    override fun getItemCount(): Int {
        return chestionars.size
    }

    override fun createFragment(position: Int): Fragment {
        // Only the Chestionar is passed, and the page does not receive its index.
        return QuestionFragment.newInstance(chestionars[position])
    }

}
