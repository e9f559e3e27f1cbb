/*
 * Supplies a fixed list of past exams to a RecyclerView; each row inflates the history layout and
 * its holder is bound with the exam at that position and the current listener.
 */
package ui.history

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ro.lorrivik.scoala.R
import ro.lorrivik.scoala.models.LastExam

class HistoryAdapter(
   private val items: List<LastExam>,
   private var listener: ItemClickListener?
) : RecyclerView.Adapter<HistoryViewHolder>() {

   override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder = HistoryViewHolder(
      LayoutInflater
         .from(parent.context)
         .inflate(R.layout.view_item_chestionar_history, parent, false)
   )

   override fun getItemCount(): Int = items.size

   override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
      holder.bind(holder.itemView.context, items[position], listener)
   }

   /**
    * Only rows bound after this call see null; rows already bound keep the listener they captured.
    */
   fun clearListener() {
      listener = null
   }
}
