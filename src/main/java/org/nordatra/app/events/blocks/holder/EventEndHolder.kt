/*
 * Holder for an end-of-list row. Binding does nothing.
 */
package org.nordatra.app.events.blocks.holder

import android.view.View
import org.nordatra.app.events.EventVM

class EventEndHolder(itemView: View) : EventVH(itemView) {

    override fun onBind(eventVM: EventVM) = Unit
}
