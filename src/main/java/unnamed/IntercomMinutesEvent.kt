package unnamed

/** The minutes paywall's events (written from its view model's calls: not in the first commit). */
sealed interface IntercomMinutesEvent {
    /** A tap on the package at [index] of the paywall's packages. */
    class PackageClicked(val index: Int) : IntercomMinutesEvent
}
