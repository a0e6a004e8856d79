package org.nordatra.app.events.blocks.holder

import android.view.View
import org.nordatra.app.events.EventVM

class EventStatusHolder(itemView: View) : EventVH(itemView) {

    /**
     * The status row's layout is static (no item of the list carries data for it), so there is
     * nothing to bind.
     */
    override fun onBind(eventVM: EventVM) = Unit
}
