package org.nordatra.app.newarch.screen.completedtasksandgoals.view.adapter.allcompletedtasksandgoals

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import org.nordatra.app.R
import org.nordatra.app.databinding.ItemCompletedTasksAndGoalsBinding
import org.nordatra.app.databinding.LayoutPromoCompletedTaskBinding
import org.nordatra.app.utils.ImageLoaderWrapper

/**
 * A child's completed tasks and goals, newest first as given: the promo card (its close button calls
 * onClosePromo), then a row for each task (its icon on its colour, its stars, the day it was done
 * and a dot while the parent has not approved it) and each goal (its stars). A tap on a row tells
 * the listener which task or goal it is.
 */
class AllCompletedTasksAndGoalsAdapter(
    context: Context,
    private val listener: BaseItemSelected,
    private val onClosePromo: () -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater = LayoutInflater.from(context)
    private val items = mutableListOf<BaseTaskItem>()

    fun updateTasksAndGoals(items: List<BaseTaskItem>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = if (items[position] is BaseTaskItem.Promo) TYPE_PROMO else TYPE_ROW

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_PROMO) PromoHolder(LayoutPromoCompletedTaskBinding.inflate(inflater, parent, false))
        else RowHolder(ItemCompletedTasksAndGoalsBinding.inflate(inflater, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is PromoHolder -> holder.binding.closeButton.setOnClickListener { onClosePromo() }
            is RowHolder -> when (val item = items[position]) {
                is BaseTaskItem.Task -> holder.bindTask(item)
                is BaseTaskItem.Goal -> holder.bindGoal(item)
                else -> Unit
            }
        }
    }

    private class PromoHolder(val binding: LayoutPromoCompletedTaskBinding) : RecyclerView.ViewHolder(binding.root)

    private inner class RowHolder(val binding: ItemCompletedTasksAndGoalsBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bindTask(task: BaseTaskItem.Task) {
            binding.title.text = task.title
            binding.reward.text = "+${task.reward}"
            binding.dateDescription.text = task.completed
            binding.redDotView.isVisible = !task.accepted
            binding.iconBackground.imageTintList = ColorStateList.valueOf(parseColor(task.color))
            if (task.icon.isNotEmpty()) ImageLoaderWrapper.loadImageInto(task.icon, binding.icon) else {
                Glide.with(binding.icon).clear(binding.icon)
                binding.icon.setImageDrawable(null)
            }
            binding.rootCardView.setOnClickListener { listener.taskSelected(task.id) }
        }

        fun bindGoal(goal: BaseTaskItem.Goal) {
            binding.title.text = goal.title
            binding.reward.text = goal.requiredPoints.toString()
            binding.dateDescription.text = goal.completeDate
            binding.redDotView.isVisible = false
            Glide.with(binding.icon).clear(binding.icon)
            binding.icon.setImageResource(R.drawable.ic_24_star)
            binding.rootCardView.setOnClickListener { listener.goalSelected(goal.id) }
        }

        private fun parseColor(color: String): Int = try {
            Color.parseColor(color)
        } catch (e: IllegalArgumentException) {
            Color.LTGRAY
        }
    }

    private companion object {
        const val TYPE_PROMO = 1
        const val TYPE_ROW = 2
    }
}
