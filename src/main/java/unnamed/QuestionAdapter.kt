/*
 * Shows six localized question titles in a RecyclerView and passes taps to the selection listener.
 * The titles are shuffled once when the adapter is created. Each bind reads the title at the
 * holder's position from that shuffled list. The click handler reports both the holder's current
 * adapter position and the title it was bound with.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.nordatra.app.R
import org.nordatra.strings.R as StringsR
import java.util.ArrayList
import java.util.Collections

class QuestionAdapter(
    ctx: Context,
    private val listenerOnTov: SelectDeviceListener
) : RecyclerView.Adapter<QuestionAdapter.QuestionViewHolder>() {

    private val titles = ArrayList<String>()

    init {
        titles.add(ctx.getString(StringsR.string.title_first_question_v2))
        titles.add(ctx.getString(StringsR.string.title_second_question))
        titles.add(ctx.getString(StringsR.string.title_third_question))
        titles.add(ctx.getString(StringsR.string.title_fourth_question))
        titles.add(ctx.getString(StringsR.string.title_fifth_question_v2))
        titles.add(ctx.getString(StringsR.string.title_sixth_question))

        // Shuffling happens only in init, so the order stays fixed for this adapter's lifetime and
        // every bind reads the same order.
        Collections.shuffle(titles)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_question_experiment_on_tov, parent, false)
        return QuestionViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: QuestionViewHolder, position: Int) {
        holder.bindTitle(titles[position])
        holder.bindClick(titles[position])
    }

    override fun getItemCount(): Int = titles.size

    inner class QuestionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val titleView: TextView = itemView.findViewById(R.id.ivTitle)

        fun bindClick(title: String) {
            itemView.setOnClickListener {
                // adapterPosition is read when the click happens, not captured at bind time, so it
                // reflects the holder's current position and can be RecyclerView.NO_POSITION if
                // the holder is no longer bound.
                listenerOnTov.onQuestionSelected(adapterPosition, title)
            }
        }

        fun bindTitle(title: String) {
            titleView.text = title
        }
    }
}
