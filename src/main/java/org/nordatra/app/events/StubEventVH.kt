package org.nordatra.app.events

import android.view.View
import android.widget.TextView
import org.nordatra.app.R
import org.nordatra.app.events.blocks.holder.EventVH

/** The row of an item no holder shows (e.g. an unknown block type): its id and type. */
class StubEventVH(itemView: View) : EventVH(itemView) {

    private val id: TextView = itemView.findViewById(R.id.event_stub_id)
    private val type: TextView = itemView.findViewById(R.id.event_stub_type)

    override fun onBind(eventVM: EventVM) {
        id.text = (eventVM as? EventVM.Server)?.dto?.id.orEmpty()
        type.text = eventVM.viewType.toString()
    }
}
