/*
 * Shows a text event row: bind writes a TextItem's text into the row's text view and leaves it
 * unchanged for any other event type.
 */
package unnamed

import android.view.View
import android.widget.TextView
import org.nordatra.app.R
import org.nordatra.app.events.EventVm

internal class EventTextViewHolder(itemView: View) : BaseItemViewHolder(itemView) {
    val textView: TextView = itemView.findViewById(R.id.text)

    override fun bind(eventVM: EventVm) {
        if (eventVM is EventVm.Item.TextItem) {
            textView.text = eventVM.text
        }
    }
}
