package org.nordatra.app.events.blocks.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.nordatra.app.events.EventVM

/** A holder of the events list: [bind] keeps the item ([itemVM]) and hands it to [onBind]. */
abstract class EventVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var itemVM: EventVM? = null
        private set

    fun bind(eventVM: EventVM) {
        itemVM = eventVM
        onBind(eventVM)
    }

    protected abstract fun onBind(eventVM: EventVM)
}
