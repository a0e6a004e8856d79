/*
 * Binds an event item by writing its type and its full toString text into two text views, which
 * are looked up again on every bind.
 */
package unnamed

import android.view.View
import android.widget.TextView
import org.nordatra.app.R
import org.nordatra.app.events.EventVm

class EventViewHolder(itemView: View) : BaseItemViewHolder(itemView) {

    override fun bind(itemVM: EventVm) {
        itemView.findViewById<TextView>(R.id.event_stub_type).text = itemVM.type.toString()
        itemView.findViewById<TextView>(R.id.event_stub_id).text = itemVM.toString()
    }
}
