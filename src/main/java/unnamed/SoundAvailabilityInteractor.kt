package unnamed

/** Whether listening to the child's surroundings can be offered; UiState.Loading while it is being found out. */
interface SoundAvailabilityInteractor {
    fun getAvailability(): UiState
}
