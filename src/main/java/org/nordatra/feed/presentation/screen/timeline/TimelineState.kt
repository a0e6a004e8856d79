/*
 * A closed set of timeline screen states, where only Titled carries data.
 */
package org.nordatra.feed.presentation.screen.timeline

sealed class TimelineState {

    @Suppress("unused")
    class Titled(
        val title: String
    ) : TimelineState()

    /**
     * toString returns "Data" rather than "Loaded", and the two failure objects below return
     * ServerError and NetworkError.
     */
    data object Loaded : TimelineState() {
        override fun toString(): String {
            return "Data"
        }
    }

    data object ServerFailure : TimelineState() {
        override fun toString(): String {
            return "ServerError"
        }
    }

    data object NetworkFailure : TimelineState() {
        override fun toString(): String {
            return "NetworkError"
        }
    }
}
