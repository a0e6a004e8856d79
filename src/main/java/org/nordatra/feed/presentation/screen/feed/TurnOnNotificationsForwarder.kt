package org.nordatra.feed.presentation.screen.feed

import unnamed.FeedViewModel

internal class TurnOnNotificationsForwarder(private val receiver: FeedViewModel) : Function2<Long, String, Unit> {
    override fun invoke(p1: Long, p2: String) {
        forwardTurnOnNotifications(p1, p2)
    }

    /**
     * Both arguments pass through in the same order, Long before String.
     */
    fun forwardTurnOnNotifications(p0: Long, p1: String) {
        receiver.onTurnOnNotificationsClick(p0, p1)
    }
}
