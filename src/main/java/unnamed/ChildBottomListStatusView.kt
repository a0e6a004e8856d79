/*
 * Styles a child-list row by the child's tie status, on top of ChildStatusView, inflating its own
 * bottom-list layout. Pending approval gets orange text and a history icon, and rejection by
 * parent or by time gets red text and a lock icon. Any other status falls back to the base class,
 * except that a warning turns the text red and an enabled chat swaps in a chat icon. bind runs the
 * base binding first, then sets up the status click, then applies these text colors.
 */
package unnamed

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import org.nordatra.app.R.layout
import org.nordatra.commonds.R.drawable
import org.nordatra.family.parent.Child
import org.nordatra.strings.R.string
import org.nordatra.tenetds.R.color

class ChildBottomListStatusView(
    context: Context,
    attrs: AttributeSet? = null
) : ChildStatusView(context, attrs) {

    /**
     * Reported as the source of warning clicks in analytics.
     */
    private val sourceName = "child_list"

    init {
        // Because attachToRoot is true, the inflated layout becomes this view's own content.
        LayoutInflater.from(context).inflate(layout.view_child_info_bottom_list, this, true)
    }

    override fun getWarningIconColor(warning: ScreenWarning?): Int {
        // Warning icons are red whatever the warning is, null included.
        return context.getColor(color.saturate_r_500)
    }

    override fun getWarningIconRes(warning: ScreenWarning?): Int {
        val warningType = warning?.type
        // Only phone or watch discharge warnings get the battery-off icon, and every other warning
        // type, or a null warning, gets the alert icon.
        return if (warningType == WarningType.DISCHARGED_PHONE || warningType == WarningType.DISCHARGED_WATCH
        ) {
            drawable.ic_24_battery_off
        } else {
            drawable.ic_24_alert
        }
    }

    override fun getWarningTextColor(warning: ScreenWarning?): Int {
        // Returns a color resource id, not a resolved color int as getWarningIconColor does.
        return color.saturate_r_500
    }

    override val sourceForWarningClickAnalytics: String
        get() = sourceName

    override fun bind(
        child: Child,
        warning: ScreenWarning?,
        childStatus: WatchLocationStatus,
        locationModel: ChildLocationsEvent.ChildLocationUpdate?
    ) {
        super.bind(child, warning, childStatus, locationModel)
        setupStatusClick(childStatus, warning)

        when (child.status) {
            TieStatus.tie_pending_approve -> setStatusTextColor(color.saturate_o_500)
            TieStatus.tie_rejected_by_parent,
            TieStatus.tie_rejected_by_time -> setStatusTextColor(color.saturate_r_500)

            else -> {
                // For other statuses the text is recolored only when a warning exists, and
                // otherwise the base binding's color stands.
                if (warning != null) {
                    setStatusTextColor(color.saturate_r_500)
                }
            }
        }
    }

    override fun updateStatusText(
        type: WatchLocationStatus,
        child: Child,
        warning: ScreenWarning?,
        locationModel: ChildLocationsEvent.ChildLocationUpdate?
    ) {
        // For pending or rejected ties the base text logic is not called at all, so location and
        // warning text never appear for them.
        when (child.status) {
            TieStatus.tie_pending_approve -> statusText.text =
                context.getString(string.children_list_wait_approve_status)

            TieStatus.tie_rejected_by_time,
            TieStatus.tie_rejected_by_parent -> statusText.text =
                context.getString(string.children_list_rejected_status)

            else -> super.updateStatusText(type, child, warning, locationModel)
        }
    }

    override fun setupStatusIcon(status: WatchLocationStatus) {
        // Does nothing until a child has been bound.
        val child = child ?: return

        when (child.status) {
            TieStatus.tie_pending_approve -> {
                statusIcon.setImageDrawable(ColorResolver.resolveDrawable(context, drawable.ic_24_history))
                statusIcon.imageTintList = ColorStateList.valueOf(
                    context.getColor(color.saturate_o_500)
                )
            }

            TieStatus.tie_rejected_by_time,
            TieStatus.tie_rejected_by_parent -> {
                statusIcon.setImageDrawable(ColorResolver.resolveDrawable(context, drawable.ic_24_lock))
                statusIcon.imageTintList = ColorStateList.valueOf(
                    context.getColor(color.saturate_r_500)
                )
            }

            else -> {
                // When chat is enabled the chat icon is shown with its tint cleared, so the
                // drawable's own colors show, and otherwise the base class picks the icon.
                if (ChildChatHelper.isChatEnabled(child)) {
                    statusIcon.setImageDrawable(
                        ColorResolver.resolveDrawable(context, org.nordatra.app.R.drawable.ic_children_list_chat_extended)
                    )
                    statusIcon.imageTintList = null
                } else {
                    super.setupStatusIcon(status)
                }
            }
        }

        // This check runs for every tie status. For a watch with no location yet, tapping the icon
        // opens the wait-for-location flow for this child.
        if (child.isWatch() && locationModel == null) {
            statusIcon.setOnClickListener {
                waitWatchLocationStarter.launch(context, child.childId)
            }
        }
    }
}
