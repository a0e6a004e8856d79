/*
 * Shows task items in a RecyclerView, using a promo row (view type 0) for items whose type equals
 * TYPE_PROMO and an event card (type 1) for every other item. Event cards are bound differently
 * for progress tasks and required-points rewards. Clicks report the item id back through
 * TaskListener.
 */
package unnamed

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

class TaskListAdapter(
    private val context: Context,
    private val allTasksItemSelected: TaskListener,
    private val closePromoCallback: () -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list that submitItems replaces wholesale; adapter positions index straight into it.
     */
    private val items = mutableListOf<TaskItem>()
    /**
     * Styles the card as a spend: the reward text is a minus sign plus the points, so 50 becomes
     * "-50", shown with a star icon on a yellow background and the red dot hidden.
     */
    private fun bindRewardItem(element: TaskItem.RequiredPointsTask, holder: EventCardViewHolder) {
        holder.title.setText(element.description)
        holder.reward.text = "-" + element.requiredPoints
        holder.reward.setTextColor(
            d42.c(
                context,
                org.nordatra.tenetds.R.color.saturate_r_600
            )
        )
        holder.dateDescription.setText(TaskDateFormatter.formatDate(element.date))

        holder.rootCard.setOnClickListener {
            onRewardClick(element)
        }
        holder.icon.setImageResource(org.nordatra.app.R.drawable.reward_star_black)
        holder.redDot.visibility = View.INVISIBLE
        fj5.c(
            holder.iconBackground,
            ColorStateList.valueOf(
                d42.c(
                    context,
                    org.nordatra.tenetds.R.color.saturate_y_400
                )
            )
        )
    }

    private fun onRewardClick(element: TaskItem.RequiredPointsTask) {
        allTasksItemSelected.onGoalReached(element.id)
    }

    /**
     * The reward text is "+" plus the reward, so 20 gives "+20"; Color.parseColor throws
     * IllegalArgumentException if the item's color string cannot be parsed.
     */
    private fun bindTaskItem(element: TaskItem.ProgressTask, holder: EventCardViewHolder) {
        holder.title.text = element.title
        fj5.c(
            holder.iconBackground,
            ColorStateList.valueOf(Color.parseColor(element.color))
        )
        holder.reward.text = "+" + element.reward
        holder.reward.setTextColor(
            d42.c(
                context,
                org.nordatra.tenetds.R.color.deep_999
            )
        )
        holder.icon.isVisible = true
        ImageLoader2.loadImage(element.iconUrl, holder.icon)
        holder.dateDescription.setText(TaskDateFormatter.formatDate(element.date))
        holder.rootCard.setOnClickListener {
            onTaskClick(element)
        }

        holder.imageLayout.isVisible = true
        // The red dot appears only on tasks not yet accepted; INVISIBLE keeps its space in the
        // layout.
        holder.redDot.visibility = if (element.isAccepted) View.INVISIBLE else View.VISIBLE
    }

    private fun onTaskClick(element: TaskItem.ProgressTask) {
        allTasksItemSelected.onTaskCompleted(element.id)
    }


    override fun getItemCount() = items.size

    /**
     * The item's type field decides the view type, not its class: a type of 3 gives 0, and any
     * other type gives 1.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return if (item.type == TYPE_PROMO) 0
        else 1
    }

    companion object {
        private const val TYPE_PROMO = 3
    }

    /**
     * Replaces every item and redraws the whole list; an empty list clears it.
     */
    fun submitItems(newItems: List<TaskItem>) {
        this.items.clear()
        this.items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PromoViewHolder) {
            holder.bind(closePromoCallback)
            return
        }

        if (holder !is EventCardViewHolder) return

        when (val element = items[position]) {
            is TaskItem.ProgressTask -> bindTaskItem(element, holder)
            is TaskItem.RequiredPointsTask -> bindRewardItem(element, holder)
            else -> {
                // Any item that reaches an event card must be a ProgressTask or a
                // RequiredPointsTask, or binding throws.
                throw Exception("Not implement's")
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 0 inflates the promo layout; any other value inflates an event card.
        return if (viewType == 0) {
            PromoViewHolder(
                PromoItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
        } else {
            EventCardViewHolder(
                EventCardItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }
}
