/*
 * Supplies one QuizFavoriteFragment per Chestionar to a lifecycle-aware fragment pager, in list
 * order, and exposes the list it was built with.
 */
package app.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import app.core.LifecycleFragmentAdapter
import elmero.QuizFavoriteFragment
import ro.lorrivik.scoala.models.Chestionar

class ChestionarFragmentAdapter(
        fm: FragmentManager,
        lifeCycle: Lifecycle,
        private val chestionars: List<Chestionar>
) : LifecycleFragmentAdapter(fm, lifeCycle) {

    companion object {
        private val TAG = ChestionarFragmentAdapter::class.java.simpleName
    }

    override fun getItemCount(): Int {
        return chestionars.size
    }

    override fun createFragment(position: Int): Fragment {
        // Each page gets its Chestionar by position, so the page count and the list must match.
        return QuizFavoriteFragment.newInstance(chestionars[position])
    }

    fun getChestionars() = chestionars
}
