/*
 * Shows a vertical, divided list of Legislation items in a RecyclerView and opens a details
 * activity for the tapped item. Subclasses provide the items through loadItems, which runs once
 * when the view is created and feeds a LegislationAdapter. Clicks go through ItemClickSupport,
 * which is attached in onViewCreated and removed in onDestroyView so the helper does not outlive
 * the view.
 */
package app.legislation.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.LegislationBinding
import app.core.ItemClickSupport
import app.data.Legislation
import app.ui.LegislationAdapter
import base.BaseFragment
import ro.lorrivik.scoala.legislation.LegislationDetailsActivity

abstract class BaseListFragment<VM : ListViewModel> : BaseFragment<LegislationBinding, VM>() {

    companion object {
        private val TAG = BaseListFragment::class.java.simpleName
    }

    /**
     * May return null; the list is handed straight to LegislationAdapter.
     */
    protected abstract fun loadItems(): List<Legislation>?

    private fun startDetailsActivity(legislation: Legislation) {
        // Skipped when the fragment is no longer attached to an activity.
        activity?.let {
            startActivity(LegislationDetailsActivity.createIntent(it, legislation))
        }
    }

    /* (non-Javadoc)
     * @see androidx.fragment.app.Fragment#onCreate(android.os.Bundle)
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun createBinding(
        layoutInflater: LayoutInflater,
        container: ViewGroup?
    ): LegislationBinding {
        return LegislationBinding.inflate(layoutInflater, container, false)
    }

    /* (non-Javadoc)
     * @see androidx.fragment.app.Fragment#onDestroyView()
     */
    override fun onDestroyView() {
        // Unregisters the click helper's attach listener and clears its tag on this RecyclerView.
        ItemClickSupport.removeFrom(binding.recyclerView)
        super.onDestroyView()
    }

    /* (non-Javadoc)
     * @see androidx.fragment.app.Fragment#onViewCreated(android.view.View, android.os.Bundle)
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setup and init view components

        activity?.let {
            val layoutManager = LinearLayoutManager(it)
            layoutManager.orientation = LinearLayoutManager.VERTICAL
            binding.recyclerView.layoutManager = layoutManager

            val dividerItemDecoration =
                DividerItemDecoration(it, layoutManager.orientation)
            binding.recyclerView.addItemDecoration(dividerItemDecoration)

            // setHasFixedSize tells RecyclerView that item changes won't alter its own size,
            // letting it skip full relayouts.
            binding.recyclerView.setHasFixedSize(true)

            val adapter = LegislationAdapter(loadItems())
            binding.recyclerView.adapter = adapter


            ItemClickSupport.addTo(binding.recyclerView)
                .setOnItemClickListener(object : ItemClickSupport.OnItemClickListener {
                    override fun onItemClick(
                        recyclerView: RecyclerView,
                        position: Int,
                        v: View
                    ) {
                        // position comes from the holder's layoutPosition; the item is assumed
                        // non-null, and !! throws otherwise.
                        val legislation = adapter.getItem(position)
                        startDetailsActivity(legislation!!)
                    }
                })

        }
    }

}
