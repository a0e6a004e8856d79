package unnamed

/**
 * Carries a free-signal count and a private flag exposed through a read-only getter.
 */
class FreeSignalsInfo(
    val freeSignals: Int,
    private val isMtsJuniorSubscription: Boolean,
) {

    val isMtsJunior: Boolean
        get() = isMtsJuniorSubscription
}
