/*
 * Shows an error item's message and wires the reload view to call that item's onClick. Other
 * EventVM types are ignored.
 */
package org.nordatra.app.events.blocks.holder

import android.view.View
import android.widget.TextView
import org.nordatra.app.R
import org.nordatra.app.events.EventVM

/**
 * The nullable view is forced non-null, so passing null throws at construction.
 */
class EventErrorHolder(itemView: View?) : EventVH(itemView!!) {

    private val reload: View = this.itemView.findViewById(R.id.reload)
    private val text: TextView = this.itemView.findViewById(org.nordatra.R.id.text)

    override fun onBind(eventVM: EventVM) {
        if (eventVM is EventVM.Local.Error) {
            text.text = eventVM.message
            reload.setOnClickListener { eventVM.onClick() }
        }
    }
}
