package unnamed

/** The operator failure screen's actions: back to the step that failed, close, or the support chat. */
sealed interface FeedbackEvent {
    data object Back : FeedbackEvent
    data object Close : FeedbackEvent
    data object ContactUs : FeedbackEvent
}
