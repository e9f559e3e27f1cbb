// Stand-in for StickyHeaders' SectioningAdapter (org.zakariya.stickyheaders, served only by JitPack):
// a RecyclerView adapter over sections, each an optional header row followed by its item rows.
// Headers are laid out as plain rows here, so no ghost headers are created.
package org.zakariya.stickyheaders

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class SectioningAdapter : RecyclerView.Adapter<SectioningAdapter.ViewHolder>() {

    open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    open class HeaderViewHolder(itemView: View) : ViewHolder(itemView)
    open class GhostHeaderViewHolder(itemView: View) : ViewHolder(itemView)
    open class ItemViewHolder(itemView: View) : ViewHolder(itemView)

    abstract fun getNumberOfSections(): Int
    abstract fun getNumberOfItemsInSection(sectionIndex: Int): Int
    open fun doesSectionHaveHeader(sectionIndex: Int): Boolean = false
    abstract fun onCreateHeaderViewHolder(parent: ViewGroup, headerUserType: Int): HeaderViewHolder
    open fun onCreateGhostHeaderViewHolder(parent: ViewGroup): GhostHeaderViewHolder =
        GhostHeaderViewHolder(View(parent.context))
    abstract fun onCreateItemViewHolder(parent: ViewGroup, itemUserType: Int): ItemViewHolder
    open fun onBindHeaderViewHolder(viewHolder: HeaderViewHolder, sectionIndex: Int, headerUserType: Int) {}
    open fun onBindItemViewHolder(viewHolder: ItemViewHolder, sectionIndex: Int, itemIndex: Int, itemUserType: Int) {}

    /** Section and item index of an adapter position; item index -1 is the section's header. */
    private fun locate(position: Int): Pair<Int, Int> {
        // Walks every section on each call. Example: two sections with headers and 2 and 3 items
        // give section 0's header at 0, its items at 1–2, section 1's header at 3 and its item 0
        // at 4.
        var start = 0
        for (section in 0 until getNumberOfSections()) {
            if (doesSectionHaveHeader(section)) {
                if (position == start) return Pair(section, -1)
                start++
            }
            val count = getNumberOfItemsInSection(section)
            if (position < start + count) return Pair(section, position - start)
            start += count
        }
        throw IndexOutOfBoundsException("position $position")
    }

    override fun getItemCount(): Int = (0 until getNumberOfSections()).sumOf {
        (if (doesSectionHaveHeader(it)) 1 else 0) + getNumberOfItemsInSection(it)
    }

    override fun getItemViewType(position: Int): Int =
        if (locate(position).second < 0) TYPE_HEADER else TYPE_ITEM

    /**
     * User types are always 0 here; the real adapter passes the values of getSectionHeaderUserType
     * and getSectionItemUserType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        if (viewType == TYPE_HEADER) onCreateHeaderViewHolder(parent, 0) else onCreateItemViewHolder(parent, 0)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val (section, item) = locate(position)
        if (item < 0) onBindHeaderViewHolder(holder as HeaderViewHolder, section, 0)
        else onBindItemViewHolder(holder as ItemViewHolder, section, item, 0)
    }

    private companion object {
        const val TYPE_HEADER = 0
        const val TYPE_ITEM = 1
    }
}
