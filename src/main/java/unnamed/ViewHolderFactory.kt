/*
 * Maps an integer view type from the event feed to a view holder, inflating each row layout
 * against parent without attaching it so the RecyclerView can attach it itself. Only the holders
 * for types 6 and 9 receive the lifecycle. Type 7 picks between two holders and layouts based on a
 * runtime flag, and any code not listed falls back to a stub row.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import org.nordatra.app.R

/**
 * Фабрика для создания [BaseItemViewHolder] по типу элемента ленты событий
 */
fun createViewHolder(
    viewType: Int,
    inflater: LayoutInflater,
    parent: ViewGroup,
    lifecycle: Lifecycle,
): BaseItemViewHolder = when (viewType) {
    // Types 1 and 2 inflate the same layout but wrap it in different holders.
    1 -> {
        Type1ViewHolder(inflater.inflate(R.layout.item_event_block_type_1, parent, false))
    }
    2 -> {
        Type2ViewHolder(inflater.inflate(R.layout.item_event_block_type_1, parent, false))
    }
    3 -> {
        Type3ViewHolder(inflater.inflate(R.layout.item_event_block_type_3, parent, false))
    }
    // Types 3 and 4 likewise share one layout with different holders.
    4 -> {
        EventBlockViewHolder2(inflater.inflate(R.layout.item_event_block_type_3, parent, false))
    }
    5 -> {
        Type5ViewHolder(inflater.inflate(R.layout.item_event_block_type_5, parent, false))
    }
    6 -> {
        ChildLocationViewHolder(
            inflater.inflate(R.layout.item_event_block_type_6, parent, false),
            lifecycle
        )
    }
    7 -> {
        // When the flag reports disabled, the older layout and BlogPostViewHolder are used;
        // otherwise the _new layout with TimelineItemViewHolder.
        if (KoinEnabledHolder.isEnabled().not()) {
            val view = inflater.inflate(R.layout.item_event_block_type_7, parent, false)
            BlogPostViewHolder(
                view
            )
        } else {
            TimelineItemViewHolder(
                inflater.inflate(R.layout.item_event_block_type_7_new, parent, false)
            )
        }
    }
    8 -> {
        Type8ViewHolder(inflater.inflate(R.layout.item_event_block_type_8, parent, false))
    }
    9 -> {
        PlaceEventViewHolder(
            inflater.inflate(R.layout.item_event_block_type_9, parent, false),
            lifecycle
        )
    }
    10 -> {
        StatisticsViewHolder(
            inflater.inflate(
                R.layout.item_event_block_app_stat,
                parent,
                false
            )
        )
    }
    11 -> {
        EventBlockViewHolder(
            inflater.inflate(
                R.layout.item_event_block_type_11,
                parent,
                false
            )
        )
    }
    // Codes in the 210–217 range are system rows; since each branch matches a single constant,
    // their order here does not matter.
    215 -> {
        StatusViewHolder(
            inflater.inflate(
                R.layout.item_event_status,
                parent,
                false
            )
        )
    }
    216 -> {
        // This holder takes a generated binding instead of a View and builds its inflater from
        // parent.context rather than using the inflater argument.
        EventsOnBoardingViewHolder(
            EventsOnBoardingBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }
    210 -> {
        EventTextViewHolder(
            inflater.inflate(
                R.layout.item_event_system_date,
                parent,
                false
            )
        )
    }
    213 -> {
        SystemLoaderViewHolder(
            inflater.inflate(
                R.layout.item_event_system_loader,
                parent,
                false
            )
        )
    }
    211 -> {
        EventViewHolder(
            inflater.inflate(
                R.layout.item_event_error,
                parent,
                false
            )
        )
    }
    217 -> {
        EventViewHolder4(
            inflater.inflate(
                R.layout.item_event_system_end,
                parent,
                false
            )
        )
    }
    else -> {
        // Any unlisted code, for example 12, 212 or 214, gets this stub holder, so an unknown type
        // never throws here.
        EventViewHolder3(
            inflater.inflate(
                R.layout.item_event_stub,
                parent,
                false
            )
        )
    }
}
