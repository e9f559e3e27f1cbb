/*
 * Abstract FragmentStateAdapter base that only forwards its FragmentManager and Lifecycle to the
 * ViewPager2 adapter; subclasses supply the pages.
 */
package app.core

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

abstract class LifecycleFragmentAdapter(fm: FragmentManager, lifeCycle: Lifecycle)
  : FragmentStateAdapter(fm, lifeCycle)
{

  companion object
  {
    private val TAG = LifecycleFragmentAdapter::class.java.simpleName
  }
}
