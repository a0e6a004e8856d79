package unnamed

/**
 * What the loud signal's screen (signal/parent/internal SignalMainFragment) shows, as its view model
 * emits it.
 */
sealed class SignalMainState {

    /** Nothing sent yet; [isMuted]: the child's phone is silent. */
    data class Default(val isMuted: Boolean) : SignalMainState()

    /** A signal's request is on its way: the send button waits. */
    object Sending : SignalMainState()

    /** Sent at [sentTime] and sounding on the child's phone; the child has not reacted. */
    data class SentNotReacted(val sentTime: String?) : SignalMainState()

    /** Sent at [sentTime]; the child's phone asks the child to react. */
    data class Querying(val sentTime: String?) : SignalMainState()

    /** Sent at [sentTime]; the child reacted at [approvedTime]. */
    data class Approved(val sentTime: String?, val approvedTime: String?) : SignalMainState()

    /**
     * Not sent: [isHasSignalWarning] when the child's phone has a warning that stops the signal
     * (then the child's app, [childAppName], must resolve it), [isFromFirstOpen] when it came before
     * any signal was sent from this screen.
     */
    data class Error(
        val isHasSignalWarning: Boolean,
        val isFromFirstOpen: Boolean,
        val childAppName: String?,
    ) : SignalMainState()
}
