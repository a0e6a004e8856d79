package unnamed

/** Where the last loud signal is (noise.getLastNoiseInfo's currentStatus). */
enum class SignalState {
    PLAYING, QUERY, APPROVED, NONE
}

/**
 * The last loud signal's state and its times ("HH:mm", empty while it has not got that far), and the
 * free signals left when it was read.
 */
class SignalStatus(
    val state: SignalState,
    val sendTime: String,
    val deliveryTime: String,
    val approveTime: String,
    val signalsLeft: Int,
) {
    /** No signal is on its way: one may be sent. */
    fun isReady(): Boolean = state == SignalState.NONE

    /** The child reacted, or no signal is on its way: there is nothing to follow. */
    fun isEnded(): Boolean = state == SignalState.APPROVED || state == SignalState.NONE

    /** No free signal is left. */
    fun isLimitReached(): Boolean = signalsLeft <= 0
}

/**
 * The signal's counter: [hasPaidAccess] (a subscription that unlocks it), [isFreeSignalActive] (the
 * free unlimited days) and the free signals left.
 */
data class SignalCountState(
    val hasPaidAccess: Boolean,
    val isFreeSignalActive: Boolean,
    val remainingSignals: Int,
) {
    val isUnlimited: Boolean
        get() = hasPaidAccess || isFreeSignalActive

    val signalCount: Int
        get() = remainingSignals
}
