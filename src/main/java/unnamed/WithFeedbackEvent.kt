package unnamed

/** What the paywall with reviews hands its view model (written from the view model's calls: not in the first commit). */
sealed interface WithFeedbackEvent {
    /** The review pager moved to [position], by its own timer ([isAuto]) or by a swipe. */
    data class PageChanged(val position: Int, val isAuto: Boolean) : WithFeedbackEvent

    data object Close : WithFeedbackEvent

    /** The continue button: buys the chosen plan. */
    data object Purchase : WithFeedbackEvent

    data object Month : WithFeedbackEvent

    data object Year : WithFeedbackEvent
}
