/*
 * Shows a list of Sign rows, each with a title, a description and an optional image. Every holder
 * finds its three views once, at inflation. Binding copies the texts and asks ImageResolver for a
 * drawable id in the row's context.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ro.lorrivik.scoala.R
import ro.lorrivik.scoala.models.Sign
import util.ImageResolver

class SignsAdapter(
        private val signs: List<Sign>
) : RecyclerView.Adapter<SignsAdapter.SignViewHolder>() {

    override fun getItemCount() = signs.size

    override fun onBindViewHolder(vh: SignViewHolder, position: Int) {
        // signs[position] throws for a position outside the list, so the list must not shrink
        // without the adapter being told.
        with(signs[position]) {
            vh.titleView.text = title
            vh.descriptionView.text = description
            // A sign whose image names no drawable shows its texts only.
            ImageResolver.resolve(image, vh.itemView.context)?.let {
                // Visibility is set on both branches because holders are recycled. A row that hid
                // its image must show it again for the next sign that has one.
                vh.imageView.visibility = View.VISIBLE
                vh.imageView.setImageResource(it)
            } ?: run {
                vh.imageView.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SignViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_row_sign, parent, false)
        return SignViewHolder(view)
    }

    class SignViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.iv_sign)
        val titleView: TextView = itemView.findViewById(R.id.tv_title)
        val descriptionView: TextView = itemView.findViewById(R.id.tv_description)
    }
}
