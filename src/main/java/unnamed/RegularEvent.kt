package unnamed

/** What the regular paywall's user does: buys the month or the year, or closes it. */
sealed interface RegularEvent {
    data object Cross : RegularEvent
    data object Month : RegularEvent
    data object Year : RegularEvent
}
