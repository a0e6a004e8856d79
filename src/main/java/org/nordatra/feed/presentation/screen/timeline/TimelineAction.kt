/*
 * A closed set of timeline screen actions. Three carry a route id or a place name, the paywall
 * action carries a referrer and an optional switch, and four data objects carry no data.
 */
package org.nordatra.feed.presentation.screen.timeline

import android.widget.CompoundButton

sealed class TimelineAction {

    data class ShowDetails(val routeId: String, val raw: String) : TimelineAction()

    /**
     * switcher defaults to null, so the paywall action can be sent without a switch view.
     */
    data class ShowPaywall(val referrer: String, val switcher: CompoundButton? = null) : TimelineAction()

    data class PlaceNotificationsTurnedOn(val placeName: String) : TimelineAction()

    data class FailedToTurnOnPlaceNotifications(val placeName: String) : TimelineAction()

    /**
     * Each data object returns its own name from toString.
     */
    data object UncheckBannerSwitch : TimelineAction() {
        override fun toString(): String {
            return "UncheckBannerSwitch"
        }
    }

    data object HideRefreshing : TimelineAction() {
        override fun toString(): String {
            return "HideRefreshing"
        }
    }

    data object ServerError : TimelineAction() {
        override fun toString(): String {
            return "ServerError"
        }
    }

    data object NetworkError : TimelineAction() {
        override fun toString(): String {
            return "NetworkError"
        }
    }
}
