/*
 * Maps an integer view type to a freshly inflated event view holder for the events list. Each
 * branch inflates a layout and wraps it in its holder. Some types share a layout but differ in
 * holder. Any unlisted type falls back to a stub holder, so creation never fails on an unexpected
 * type.
 */
package org.nordatra.app.events.blocks.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import org.nordatra.app.R
import org.nordatra.app.databinding.ItemEventBlockType10Binding
import org.nordatra.app.events.StubEventVH
import org.nordatra.app.newarch.service.events.EventNewsAB

/**
 * Each layout is inflated with attachToRoot false, so parent only supplies layout params and the
 * caller attaches the view. Types 1 to 11 are content blocks, while 210 and above are list chrome
 * such as the date, error, loader, status, on-boarding and end rows.
 */
fun eventViewHolderFactory(type: Int, inflater: LayoutInflater, parent: ViewGroup): EventVH {
    return when (type) {
        210 -> {
            val jv = inflater.inflate(R.layout.item_event_system_date, parent, false)
            EventDateHolder(jv)
        }
        211 -> {
            val jv = inflater.inflate(R.layout.item_event_error, parent, false)
            EventErrorHolder(jv)
        }
        213 -> {
            val jv = inflater.inflate(R.layout.item_event_system_loader, parent, false)
            EventLoaderHolder(jv)
        }
        1 -> {
            val jv = inflater.inflate(R.layout.item_event_block_type_1, parent, false)
            EventBlockType1Holder(jv)
        }
        // Reuses the type 1 layout; only the holder's binding logic differs.
        2 -> {
            val jv = inflater.inflate(R.layout.item_event_block_type_1, parent, false)
            EventBlockType2Holder(jv)
        }
        3 -> {
            val jv = inflater.inflate(R.layout.item_event_block_type_3, parent, false)
            EventBlockType3Holder(jv)
        }
        // Reuses the type 3 layout with a different holder.
        4 -> {
            val jv = inflater.inflate(R.layout.item_event_block_type_3, parent, false)
            EventBlockType4Holder(jv)
        }
        5 -> {
            val jv = inflater.inflate(R.layout.item_event_block_type_5, parent, false)
            EventBlockType5Holder(jv)
        }
        6 -> {
            val jv = inflater.inflate(R.layout.item_event_block_type_6, parent, false)
            EventBlockType6Holder(jv)
        }
        7 -> {
            // The experiment flag is read when the holder is created, so holders already built
            // keep the variant that was active at that time.
            if (EventNewsAB.isNewEventPost()) {
                val jv = inflater.inflate(R.layout.item_event_block_type_7_new, parent, false)
                EventBlockType7HolderNew(jv)
            } else {
                val jv = inflater.inflate(R.layout.item_event_block_type_7, parent, false)
                EventBlockType7Holder(jv)
            }
        }
        8 -> {
            val jv = inflater.inflate(R.layout.item_event_block_type_8, parent, false)
            EventBlockType8Holder(jv)
        }
        9 -> {
            val jv = inflater.inflate(R.layout.item_event_block_type_9, parent, false)
            EventBlockType9Holder(jv)
        }
        10 -> {
            // Inflated through the generated view binding, but only the root view is passed on, so
            // the holder looks up its own children.
            val jv = ItemEventBlockType10Binding.inflate(inflater, parent, false).root
            EventBlockType10Holder(jv)
        }
        11 -> {
            val jv = inflater.inflate(R.layout.item_event_block_type_11, parent, false)
            EventBlockType11Holder(jv)
        }
        215 -> {
            val jv = inflater.inflate(R.layout.item_event_status, parent, false)
            EventStatusHolder(jv)
        }
        216 -> {
            val jv = inflater.inflate(R.layout.item_event_on_boarding, parent, false)
            EventOnBoardingHolder(jv)
        }
        217 -> {
            val jv = inflater.inflate(R.layout.item_event_system_end, parent, false)
            EventEndHolder(jv)
        }
        else -> {
            val jv = inflater.inflate(R.layout.item_event_stub, parent, false)
            StubEventVH(jv)
        }
    }
}
