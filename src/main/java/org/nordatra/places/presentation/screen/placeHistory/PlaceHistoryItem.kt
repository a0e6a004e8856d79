/*
 * Defines the row kinds of the place history list: date headers, a usage diagram that is either
 * loading or filled, event rows, feature banners, a paywall block and a loader.
 */
package org.nordatra.places.presentation.screen.placeHistory

import java.util.Date
import unnamed.FeatureBanner

internal sealed interface PlaceHistoryItem {
    data class Header(
        val date: Date,
        val text: String
    ) : PlaceHistoryItem

    sealed interface DiagramState : PlaceHistoryItem {
        data object DiagramLoading : DiagramState

        data class DiagramData(
            val diagram: List<UsageData>,
            val compareToYesterday: CompareToYesterday?,
            val totalTimerTitle: String
        ) : DiagramState
    }

    /**
     * withDivider is a var, so it can change after the row is built, and because it is a data
     * class property the change also alters equals and hashCode.
     */
    data class Event(
        val id: String,
        val iconUrl: String,
        val title: String,
        var withDivider: Boolean
    ) : PlaceHistoryItem

    data class FeatureBanners(val banners: List<FeatureBanner>) : PlaceHistoryItem

    data class PaywallBlock(
        val childName: String,
        val isGirl: Boolean,
        val placeName: String
    ) : PlaceHistoryItem

    data object Loader : PlaceHistoryItem

    data class UsageData(
        val categoryName: String,
        val percent: Int,
        val color: String,
    )

    data class CompareToYesterday(
        val isArrowUp: Boolean,
        val text: String,
    )
}
