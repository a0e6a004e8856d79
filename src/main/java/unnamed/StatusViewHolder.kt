/*
 * Shows a status row of the events list: bind picks the new-items or watched-items string from the
 * StatusItem's isNew flag and ignores other event types.
 */
package unnamed

import android.view.View
import android.widget.TextView
import org.nordatra.app.R
import org.nordatra.app.events.EventVm
import org.nordatra.strings.R.string

internal class StatusViewHolder(parent: View) : BaseItemViewHolder(parent) {
    val statusView: TextView = itemView.findViewById(R.id.status)

    override fun bind(eventVM: EventVm) {
        if (eventVM is EventVm.Item.StatusItem) {
            statusView.setText(
                if (eventVM.isNew) string.events_list_new_items else string.events_list_watched_items
            )
        }
    }
}
