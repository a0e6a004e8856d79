/*
 * Binds a type 11 server event about a task, with accept and decline buttons and a title that
 * names the selected child. Each bind reports the show to two analytics channels and decides
 * whether the task is already confirmed. That decision both shows or hides the buttons and picks
 * between confirmed and pending title strings. Clicks go to the item's onApprove and onReject
 * callbacks. The task picture is either a completed image or, failing that, an optional icon over
 * a solid background colour.
 */
package org.nordatra.app.events.blocks.holder

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.analytics.EventsAnalytics
import org.nordatra.app.events.EventVM
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.app.newarch.service.events.EventDto
import org.nordatra.app.utils.ImageLoaderWrapper
import org.nordatra.base.utils.ext.color
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.uikit.components.MagicProgressDrawable
import org.nordatra.utils.CalendarUtils
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.gdemoideti.parent.R

class EventBlockType11Holder(itemView: View) : EventVH(itemView), KoinComponent {
    /**
     * Injected lazily through Koin, so these resolve on first use inside onBind rather than at
     * construction.
     */
    private val childrenUtils by inject<ChildrenUtils>()
    private val preferences by inject<Preferences>()
    private val analyticsTracker by inject<AnalyticsTracker>()

    private val declineButton = itemView.findViewById<View>(R.id.declineButton)
    private val acceptButton = itemView.findViewById<View>(R.id.acceptButton)
    private val timeView = itemView.findViewById<TextView>(R.id.laterButton)
    private val titleView = itemView.findViewById<TextView>(R.id.titleTextView)
    private val taskName = itemView.findViewById<TextView>(R.id.taskNameTextView)
    private val taskImageView = itemView.findViewById<ImageView>(R.id.taskImageView)
    private val taskIconView = itemView.findViewById<ImageView>(org.nordatra.app.R.id.taskIconView)
    private val buttonsContainer = itemView.findViewById<View>(R.id.buttonFrameLayout)
    private val progress = itemView
        .findViewById<View>(R.id.progressView)
        .also {
            // The progress view gets a MagicProgressDrawable tinted clear_blue once; onBind only
            // fades its alpha.
            it.background = MagicProgressDrawable(itemView.context, itemView.context.color(org.nordatra.app.R.color.clear_blue))
        }

    override fun onBind(itemVM: EventVM) {
        val vm = itemVM as EventVM.Server.Type11

        EventsAnalytics.sendBlogPostShow(11, vm.dto)
        val dto = vm.dto as EventDto.Type11
        // Sent each time onBind runs, so a row bound again after scrolling is reported again.
        analyticsTracker.track(AnalyticsEvent.Map("events_block_show", hashMapOf(
            "type" to dto.blockType,
            "eventId" to dto.id,
            "parent_created" to dto.createdByParent
        )))

        // Confirmed if either the local preference or the item's completed flag (the server's accepted
        // flag, set once an approval succeeds) says so. This hides the buttons and switches the title
        // to the confirmed strings.
        val isTaskConfirmed = preferences.isTaskConfirmed(dto.task.id.toString()) || vm.isCompleted

        if (isTaskConfirmed) {
            buttonsContainer.visibility = View.GONE
        } else {
            buttonsContainer.visibility = View.VISIBLE
            // Example: isDone true gives alpha 1 for both buttons and 0 for the progress view;
            // false gives the reverse, so the buttons and progress cross-fade over 200 ms.
            val btnAlpha = vm.isDone.toAlpha()
            acceptButton.animate().setDuration(200).alpha(btnAlpha).start()
            declineButton.animate().setDuration(200).alpha(btnAlpha).start()
            progress.animate().setDuration(200).alpha(1 - btnAlpha).start()
        }

        // Listeners are replaced on every bind, so a recycled holder never calls into a previous
        // item's view model; a null callback makes the click do nothing.
        declineButton.setOnClickListener { vm.onReject?.invoke(vm) }
        acceptButton.setOnClickListener { vm.onApprove?.invoke(vm) }

        timeView.text = CalendarUtils.getTimeFormatter_HH_mm(true).format(dto.ts)
        taskName.text = dto.task.title

        val child = childrenUtils.getSelectedChild()
        // A blank child name falls back to a placeholder, so the title format never receives an
        // empty name.
        val childName = if (child.name.isNotEmpty()) child.name else itemView.context.getString(org.nordatra.app.R.string.empty_child_name_placeholder)
        // Gender picks the string pair, and any value other than male or female, including empty,
        // uses the male strings. Example: gender female and not confirmed gives
        // completed_task_screen_title_female filled with the child's name.
        titleView.text = itemView.context.getString(
            when (child.gender) {
                "male" -> if (isTaskConfirmed) org.nordatra.app.R.string.complete_task_success_and_confirm_boy else org.nordatra.app.R.string.completed_task_screen_title_male
                "female" -> if (isTaskConfirmed) org.nordatra.app.R.string.complete_task_success_and_confirm_girl else org.nordatra.app.R.string.completed_task_screen_title_female
                else -> if (isTaskConfirmed) org.nordatra.app.R.string.complete_task_success_and_confirm_boy else org.nordatra.app.R.string.completed_task_screen_title_male
            },
            childName
        )

        // A completed image takes precedence and hides the icon. Otherwise the image view shows
        // only a background colour, with the icon over it when one is given.
        if (dto.task.completedImage.isNotEmpty()) {
            taskIconView.visibility = View.GONE
            ImageLoaderWrapper.loadImageInto(dto.task.completedImage, taskImageView)
        } else {
            if (dto.task.icon.isNotEmpty()) {
                taskIconView.visibility = View.VISIBLE
                ImageLoaderWrapper.loadImageInto(dto.task.icon, taskIconView)
            } else taskIconView.visibility = View.GONE

            val color = if (dto.task.backgroundColorHex.isEmpty()) {
                //default color
                itemView.context.color(org.nordatra.app.R.color.legacy_gray_10)
            } else {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // such as one without a leading #.
                Color.parseColor(dto.task.backgroundColorHex)
            }

            taskImageView.setBackgroundColor(color)
            // Clears any image set by a previous bind of this recycled holder, so only the colour
            // shows.
            taskImageView.setImageDrawable(null)
        }
    }
}

// Buttons are fully opaque while enabled, hidden while a request is in progress
fun Boolean.toAlpha(): Float = if (this) 1f else 0f
