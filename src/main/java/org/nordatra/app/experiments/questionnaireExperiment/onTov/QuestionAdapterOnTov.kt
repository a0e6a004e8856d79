/*
 * Shows six question titles in a RecyclerView, in an order shuffled once when the adapter is
 * built. Each tapped row is reported to QuestionListenerOnTov as its position plus its title.
 */
package org.nordatra.app.experiments.questionnaireExperiment.onTov

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.nordatra.app.R

class QuestionAdapterOnTov(
    ctx: Context,
    private val listenerOnTov: QuestionListenerOnTov
) : RecyclerView.Adapter<QuestionAdapterOnTov.QuestionView>() {

    private val questions = arrayListOf<String>()

    init {
        questions.add(ctx.getString(R.string.title_first_question))
        questions.add(ctx.getString(R.string.title_second_question))
        questions.add(ctx.getString(R.string.title_third_question))
        questions.add(ctx.getString(R.string.title_fourth_question))
        questions.add(ctx.getString(R.string.title_fifth_question))
        questions.add(ctx.getString(R.string.title_sixth_question))

        // The order is shuffled only here, so it stays fixed for this adapter's life and can
        // differ between instances.
        questions.shuffle()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionAdapterOnTov.QuestionView {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_question_experiment_on_tov, parent, false)
        return QuestionView(view)
    }

    override fun onBindViewHolder(holder: QuestionAdapterOnTov.QuestionView, position: Int) {
        holder.setTitle(questions[position])
        holder.setListener(questions[position])
    }

    override fun getItemCount(): Int {
        return questions.size
    }

    inner class QuestionView(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView = itemView.findViewById(R.id.ivTitle)

        fun setTitle(title: String) {
            this.title.text = title
        }

        /**
         * Each bind replaces the row's click listener, so a recycled holder reports only the title
         * of the row it currently shows.
         */
        fun setListener(title: String) {
            itemView.setOnClickListener {
                // adapterPosition is read at the moment of the tap, not at bind time.
                listenerOnTov.clickQuestion(adapterPosition, title)
            }
        }
    }
}
