/*
 * Holds its own copy of the goals, replaced as a whole by setGoals, and binds each row's title and
 * required points into views inflated from item_history_goal.
 */
package org.nordatra.app.newarch.screen.todo_parent.goal.screen

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import org.nordatra.app.R
import org.nordatra.app.newarch.model.todo.Goal

class GoalsHistoryAdapter : RecyclerView.Adapter<GoalsHistoryAdapter.GoalHistoryViewHolder>() {

    private val goals = arrayListOf<Goal>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GoalHistoryViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_history_goal, parent, false)
        return GoalHistoryViewHolder(view)
    }

    inner class GoalHistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The title view id comes from a different R class than the stars view below.
         */
        private val goalTitle: TextView = itemView.findViewById(ru.gdemoideti.parent.R.id.goal_title_text_view)
        private val goalStarsCount: TextView = itemView.findViewById(R.id.goal_required_stars_text_view)

        fun bind(goal: Goal) {
            goalTitle.text = goal.title
            // The value is converted to a string so the count is shown as text.
            goalStarsCount.text = goal.requiredPoints.toString()
        }
    }

    fun setGoals(items: List<Goal>) {
        // The items are copied rather than referenced, so later changes to the caller's list don't
        // reach the adapter until setGoals is called again.
        goals.clear()
        goals.addAll(items)
        // Every row is redrawn, because the old and new lists are not compared.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = goals.size

    override fun onBindViewHolder(holder: GoalHistoryViewHolder, position: Int) {
        holder.bind(goals[position])
    }
}
