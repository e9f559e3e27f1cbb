/*
 * Supplies the two legislation tabs to a LifecycleFragmentAdapter: position 0 is
 * LegislationListFragment and position 1 is RoadRulesListFragment. Every createFragment call
 * builds a new instance, so no fragment is shared between positions.
 */
package app.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import app.core.LifecycleFragmentAdapter
import app.legislation.ui.LegislationListFragment
import app.legislation.ui.RoadRulesListFragment

class LegislationPagerAdapter(fm: FragmentManager, lifecycle: Lifecycle) : LifecycleFragmentAdapter(fm, lifecycle) {

    override fun getItemCount(): Int {
        // Must stay equal to the number of branches in createFragment.
        return 2
    }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> LegislationListFragment()
            1 -> RoadRulesListFragment()

            else -> {
                // Only positions 0 and 1 are valid; any other position fails fast.
                throw IllegalArgumentException("Illegal fragment position: $position")
            }
        }
    }

}
