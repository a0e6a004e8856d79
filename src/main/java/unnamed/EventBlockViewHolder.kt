/*
 * Binds one event block item to its views. On each bind it logs a show event and decides whether
 * the task counts as completed. That decision toggles the action buttons, fades them against the
 * progress view and picks the title template. Task details come from the item's dto, the child's
 * name and gender from the injected child repository, and the processed state from the task
 * interactor.
 */
package unnamed

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.R
import org.nordatra.app.events.EventItemVM
import org.nordatra.app.events.EventItemVM.Block.EventBlockItemVM
import org.nordatra.app.newarch.service.events.EventDto
import org.nordatra.strings.R as StringsR
import org.nordatra.tenetds.R as TenetR
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class EventBlockViewHolder(itemView: View) : BaseItemViewHolder(itemView), KoinComponent {

    /**
     * Koin resolves these lazily, on first access.
     */
    private val analytics by inject<AnalyticsTracker>()
    private val childRepositoryProvider by inject<ChildRepository>()
    private val taskInteractorProvider by inject<TaskInteractor>()
    private val declineButton = itemView.findViewById<View>(R.id.declineButton)
    private val acceptButton = itemView.findViewById<View>(R.id.acceptButton)
    private val laterButton = itemView.findViewById<TextView>(R.id.laterButton)
    private val titleView = itemView.findViewById<TextView>(R.id.titleTextView)
    private val taskNameView = itemView.findViewById<TextView>(R.id.taskNameTextView)
    private val taskImageView = itemView.findViewById<ImageView>(R.id.taskImageView)
    private val taskIconView = itemView.findViewById<ImageView>(R.id.taskIconView)
    private val buttonsContainer = itemView.findViewById<View>(R.id.buttonFrameLayout)
    /**
     * The progress background is set once per holder, not on each bind.
     */
    private val progressView = itemView.findViewById<View>(R.id.progressView).also {
        it.background = ProgressDrawable(itemView.context, itemView.context.getColorCompat(TenetR.color.primary_500))
    }

    private fun onDeclineClick(vm: EventBlockItemVM, view: View) {
        vm.declineAction?.invoke(vm)
    }

    private fun onAcceptClick(vm: EventBlockItemVM, view: View) {
        vm.acceptAction?.invoke(vm)
    }

    override fun bind(itemVM: EventItemVM) {
        itemVM as EventBlockItemVM

        checkEventType(11, itemVM.dto)
        val dto = itemVM.dto as EventDto.Type11
        // This is sent on every bind, so an item bound again is logged again.
        analytics.track(
            AnalyticsEvent.Map(
                "events_block_show",
                hashMapOf(
                    "type" to dto.blockType,
                    "eventId" to dto.id,
                    "parent_created" to dto.createdByParent,
                )
            )
        )

        // Either source is enough to count as completed, so the buttons hide when only one of them
        // reports it.
        val completed = taskInteractorProvider.isEventProcessed(itemVM.eventId) || dto.task.isCompleted

        if (completed) {
            buttonsContainer.visibility = View.GONE
        } else {
            buttonsContainer.visibility = View.VISIBLE
            val completedPercentage = progressFraction(itemVM.progress)
            // The buttons fade in as progress grows while the progress view fades out: a fraction
            // of 0.25 gives the buttons alpha 0.25 and the progress view 0.75.
            val uncompletedTime: Float = 1 - completedPercentage
            acceptButton.animate().setDuration(200L).alpha(completedPercentage).start()
            declineButton.animate().setDuration(200L).alpha(completedPercentage).start()
            progressView.animate().setDuration(200L).alpha(uncompletedTime).start()
        }

        // Each bind replaces the listeners of the previously bound item, so clicks act on the
        // current vm.
        declineButton.setOnClickListener { onDeclineClick(itemVM, it) }
        acceptButton.setOnClickListener { onAcceptClick(itemVM, it) }

        laterButton.text = DateTimeUtils.getTimeFormat(true).format(itemVM.time)
        taskNameView.text = dto.task.title

        val child = childRepositoryProvider.getChild()
        // An empty name falls back to a placeholder so the title template never gets a blank name.
        val childName: String = if (child.name.isNotEmpty()) child.name else itemView.context.getString(StringsR.string.empty_child_name_placeholder)

        // Any gender other than "female", including unknown values, uses the male templates.
        // Completion switches the template to the success-and-confirm title.
        @StringRes val titleTemplateId = when (child.gender) {
            "male" -> if (completed) {
                StringsR.string.complete_task_success_and_confirm_boy
            } else {
                StringsR.string.completed_task_screen_title_male
            }

            "female" -> if (completed) {
                StringsR.string.complete_task_success_and_confirm_girl
            } else {
                StringsR.string.completed_task_screen_title_female
            }

            else -> if (completed) {
                StringsR.string.complete_task_success_and_confirm_boy
            } else {
                StringsR.string.completed_task_screen_title_male
            }
        }
        titleView.text = itemView.context.getString(titleTemplateId, childName)


        // When there is an image URL, the image view shows it and the icon is hidden. Otherwise
        // the image view becomes a colored tile, with the icon drawn only if an icon URL exists.
        if (dto.task.imageUrl.isNotEmpty()) {
            taskIconView.visibility = View.GONE
            loadImage(dto.task.imageUrl, taskImageView)
        } else {
            if (dto.task.iconUrl.isNotEmpty()) {
                taskIconView.visibility = View.VISIBLE
                loadImage(dto.task.iconUrl, taskIconView)
            } else {
                taskIconView.visibility = View.GONE
            }

            val colorHex = if (dto.task.colorHex.isEmpty()) {
                itemView.context.getColorCompat(TenetR.color.deep_050)
            } else {
                // Color.parseColor throws IllegalArgumentException for strings it cannot parse.
                Color.parseColor(dto.task.colorHex)
            }
            taskImageView.setBackgroundColor(colorHex)
            // Clearing the drawable removes any image left from an earlier bind of this recycled
            // view.
            taskImageView.setImageDrawable(null)
        }
    }
}
