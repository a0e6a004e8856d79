/*
 * Forwards a place id and name, in that order, to the view model's onTurnOnNotificationsClick when
 * notifications are requested for a place.
 */
package org.nordatra.feed.presentation.screen.feed

import unnamed.FeedViewModel

internal class TurnOnNotificationsForwarder(private val receiver: FeedViewModel) : Function2<Long, String, Unit> {
    override fun invoke(placeId: Long, name: String) {
        forwardTurnOnNotifications(placeId, name)
    }

    fun forwardTurnOnNotifications(placeId: Long, name: String) {
        receiver.onTurnOnNotificationsClick(placeId, name)
    }
}
