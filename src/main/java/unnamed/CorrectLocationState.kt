package unnamed

/** What the location correction dialog does next (CorrectLocationViewModel's events). */
sealed interface CorrectLocationState {
    /** Close the dialog. */
    data object Dismiss : CorrectLocationState

    /** Centre the map on the child's location. */
    data class ShowLocation(val latitude: Double, val longitude: Double) : CorrectLocationState

    /** The correction was sent, but the chosen point is too far from the child's for anything more: say so. */
    data object ShowSent : CorrectLocationState
}
