package org.nordatra.analytics.domain

/** Reports a screen each time it is resumed. */
interface ScreenTracker {
    fun trackResumed(screen: TrackableScreen)
}
