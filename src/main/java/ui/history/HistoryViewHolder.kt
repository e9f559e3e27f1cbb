/*
 * Fills one exam-history row. The holder looks up its views once when it is constructed. Each bind
 * sets the icon, status text and status color from the pass/fail flag, then the date, category,
 * answer counts and time spent. It then attaches a click that forwards the exam to the listener.
 * The private helpers only compute values, and bind applies them in turn.
 */
package ui.history

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ro.lorrivik.scoala.R
import ro.lorrivik.scoala.core.App
import ro.lorrivik.scoala.models.LastExam
import extensions.bindClick
import app.time.TimeFormatter

class HistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

   private val statusIcon: ImageView = itemView.findViewById(R.id.iv_status)
   private val dateTimeText: TextView = itemView.findViewById(R.id.tv_date_time)
   private val statusText: TextView = itemView.findViewById(R.id.tv_status)
   private val categoryText: TextView = itemView.findViewById(R.id.tv_category)
   private val correctCountText: TextView = itemView.findViewById(R.id.tv_correct_answer_count)
   private val wrongCountText: TextView = itemView.findViewById(R.id.tv_wrong_answer_count)
   private val timeSpentText: TextView = itemView.findViewById(R.id.tv_time_spent)

   private fun getStatusIcon(lastExam: LastExam) = if (lastExam.isPromovated) R.drawable.cb_green_pressed else R.drawable.ic_failed

   private fun formatDate(lastExam: LastExam): String {
      // A new formatter is built on each call, using the device locale, and createdAt is read as
      // epoch milliseconds, as Date expects.
      val dateFormat = SimpleDateFormat("dd MMMM yyyy - HH:mm", Locale.getDefault())
      return dateFormat.format(Date(lastExam.createdAt))
   }

   private fun getStatusColor(lastExam: LastExam): Int {
      val colorRes = if (lastExam.isPromovated)
         R.color.color_green
      else
         R.color.color_red
      return ContextCompat.getColor(App.instance, colorRes)
   }

   private fun formatStatus(resources: Resources, lastExam: LastExam) = resources.getString(
      if (lastExam.isPromovated)
         R.string.success_exam
      else
         R.string.failed_exam
   )

   private fun formatCategory(resources: Resources, lastExam: LastExam) = resources.getString(
      R.string.txt_category,
      lastExam.chestionars[0].category.name.uppercase(Locale.ROOT)
   )

   private fun formatTimeSpent(lastExam: LastExam) = TimeFormatter.format(lastExam.timeSpentInSeconds / 1000)

   fun bind(context: Context, lastExam: LastExam, listener: ItemClickListener?) {
      val resources = context.resources

      statusIcon.setImageResource(getStatusIcon(lastExam))
      dateTimeText.text = formatDate(lastExam)
      statusText.setTextColor(getStatusColor(lastExam))
      statusText.text = formatStatus(resources, lastExam)
      categoryText.text = formatCategory(resources, lastExam)
      correctCountText.text = lastExam.correctAnswersCount.toString()
      wrongCountText.text = lastExam.wrongAnswersCount.toString()
      timeSpentText.text = formatTimeSpent(lastExam)

      // The lambda reads the listener passed to this bind, so a listener cleared in the adapter
      // reaches this row only after the row is bound again.
      itemView.bindClick {
         listener?.onItemClick(lastExam)
      }
   }
}
