/*
 * A view holder whose event binding does nothing with any event.
 */
package unnamed

import android.view.View
import org.nordatra.app.events.EventViewModel

class EventViewHolder4(itemView: View) : BaseItemViewHolder(itemView) {

    override fun bindEvent(eventVM: EventViewModel) = Unit
}
