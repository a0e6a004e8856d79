package org.nordatra.appusage.parent.presentation.root.list

import org.nordatra.appusage.parent.presentation.AppView
import org.nordatra.appusage.parent.presentation.AppsGroupView
import org.nordatra.appusage.parent.presentation.aggregate.AggregateState
import org.nordatra.appusage.parent.warning.AppUsageWarning
import unnamed.FilterBannerType
import unnamed.Period

/**
 * One row of the app-usage lists (the root's and a place's), in the order the root shows them:
 * the periods, the first warning, the aggregate, the filters, then the filter's content.
 */
sealed class UsagesItem {
    // The kinds are a guess from the fragment's spacing.
    /** The period tabs. */
    data class Section(val periods: List<Period>, val selectedIndex: Int) : UsagesItem()

    /** The first warning of the child's phone. */
    data class Card(val warning: AppUsageWarning) : UsagesItem()

    /** The aggregate: the time used, or what keeps it from showing, with its buttons. */
    data class Header(val state: AggregateState) : UsagesItem()

    /** The filter tabs, with their labels. */
    data class Caption(val options: List<String>, val selectedIndex: Int) : UsagesItem()

    /** The closable explanation above an always-allowed or blocked list. */
    data class FilterExplanation(val type: FilterBannerType) : UsagesItem()

    data class App(val state: AppView.State) : UsagesItem()

    /** The time spent in one of the child's places. */
    data class Place(val id: Long, val place: AppsGroupView.State) : UsagesItem()

    /** An empty list's message, with its button (a place to add, or a retry when isError). */
    data class NoDataStub(
        val text: String,
        val buttonTitle: String? = null,
        val iconRes: Int? = null,
        val isError: Boolean = false,
    ) : UsagesItem()

    /** The offer to buy the blocking. */
    data class Banner(val isAppBought: Boolean) : UsagesItem()

    /** An app category (the list an MDM child's parent sees before buying). */
    data class Row(val name: String) : UsagesItem()

    data object Footer : UsagesItem()
}
