/*
 * Fills a date header row with the item's date string. Any other EventVM type leaves the previous
 * text in place.
 */
package org.nordatra.app.events.blocks.holder

import android.view.View
import android.widget.TextView
import org.nordatra.R
import org.nordatra.app.events.EventVM

class EventDateHolder(itemView: View) : EventVH(itemView) {

    val textView: TextView = itemView.findViewById(R.id.text)

    override fun onBind(eventVM: EventVM) {
        if (eventVM is EventVM.Local.DateHeader) {
            textView.text = eventVM.date
        }
    }
}
