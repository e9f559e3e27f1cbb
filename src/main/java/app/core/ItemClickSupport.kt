/*
 * Attaches one click helper per RecyclerView and stores it in the view's tag under
 * R.id.item_click_support, so addTo returns the existing instance instead of stacking listeners.
 * As each child view attaches, it gets the shared click listener if an item listener has been set.
 * A click maps the child to its holder's layout position and forwards it to OnItemClickListener.
 * removeFrom unregisters the attach listener and clears the tag.
 */
package app.core

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import extensions.bindClick
import ro.lorrivik.scoala.R

class ItemClickSupport private constructor(private val recyclerView: RecyclerView)
{

    interface ItemMarker

    interface OnItemClickListener
    {
        fun onItemClick(
                recyclerView: RecyclerView,
                position: Int,
                v: View)
    }


    private val attachStateListener = object : RecyclerView.OnChildAttachStateChangeListener
    {
        override fun onChildViewDetachedFromWindow(view: View)
        {
        }


        override fun onChildViewAttachedToWindow(view: View)
        {
            if (listener != null)
            {
                view.bindClick(clickListener)
            }

            val itemMarker = itemMarker
            if (itemMarker != null)
            {
            }
        }
    }

    private var listener: OnItemClickListener? = null

    private val clickListener =
            View.OnClickListener({
                                     view -> handleClick(this@ItemClickSupport, view)
                                 })

    private val longClickListener =
            View.OnLongClickListener { view ->
                handleLongClick(this@ItemClickSupport, view)
            }

    private val itemMarker: ItemMarker? get() = null

    init
    {
        // The tag lets addTo and removeFrom find this instance from the RecyclerView alone.
        recyclerView.setTag(R.id.item_click_support, this)
        recyclerView.addOnChildAttachStateChangeListener(attachStateListener)
    }


    private fun detach(view: RecyclerView)
    {
        view.removeOnChildAttachStateChangeListener(attachStateListener)
        view.setTag(R.id.item_click_support, null)
    }

    fun setOnItemClickListener(listener: OnItemClickListener): ItemClickSupport
    {
        this.listener = listener
        return this
    }


    private fun handleClick(
            itemClickSupport: ItemClickSupport,
            view: View)
    {

        val listener = itemClickSupport.listener

        listener?.let {
            val holder = itemClickSupport.recyclerView.getChildViewHolder(view)
            // layoutPosition is the holder's position in the latest layout, which matches what the
            // user saw when tapping.
            val position = holder.layoutPosition
            listener.onItemClick(itemClickSupport.recyclerView, position, view)

        }
    }


    private fun handleLongClick(itemClickSupport: ItemClickSupport, view: View): Boolean
    {

        return false
    }

    companion object
    {

        fun addTo(view: RecyclerView): ItemClickSupport
        {
            // A missing tag gives null; the constructor's init sets the tag, so a second addTo on
            // the same view returns this same object.
            var support: ItemClickSupport? = view.getTag(R.id.item_click_support) as ItemClickSupport?
            if (support == null)
            {
                support = ItemClickSupport(view)
            }
            return support
        }

        fun removeFrom(view: RecyclerView): ItemClickSupport?
        {
            val support = view.getTag(R.id.item_click_support) as ItemClickSupport?
            if (support != null)
            {
                // Returns null when nothing was attached; otherwise the attach listener is removed
                // so no further children get bound.
                support.detach(view)
            }
            return support
        }
    }
}
