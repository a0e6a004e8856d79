package org.nordatra.analytics.domain

/** A screen that reports itself to the marketing analytics when resumed, under its title. */
interface TrackableScreen {
    /** Null leaves the screen untracked. */
    val screenTitle: String?
}
