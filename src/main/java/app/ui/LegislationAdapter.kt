/*
 * Lists Legislation entries in a RecyclerView as rows showing chapter and name. Each holder finds
 * its two text views once, when the row is inflated. onBindViewHolder fills them from getItem,
 * which returns null rather than throwing for a null list or an out-of-range position, so binding
 * never fails on a bad index.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.Legislation
import ro.lorrivik.scoala.R

/**
 * A null list shows no rows.
 */
class LegislationAdapter(
        private val items: List<Legislation>?
) : RecyclerView.Adapter<LegislationAdapter.LegislationViewHolder>() {

    fun getItem(position: Int): Legislation? = items?.getOrNull(position)

    override fun getItemCount() = items?.size ?: 0

    override fun onBindViewHolder(vh: LegislationViewHolder, position: Int) {
        // A null item leaves the recycled holder's texts as they were.
        getItem(position)?.let {
            vh.chapterView.text = it.chapter
            vh.titleView.text = it.name
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LegislationViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_row_legislation, parent, false)
        return LegislationViewHolder(view)
    }

    class LegislationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val chapterView: TextView = itemView.findViewById(R.id.tv_chapter)
        val titleView: TextView = itemView.findViewById(R.id.tv_title)
    }
}
