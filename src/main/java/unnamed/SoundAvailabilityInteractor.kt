package unnamed

/**
 * Whether listening to the child's surroundings works on the child's phone: UiState.Loading when
 * it does, Error when it does not, Empty when Android Go restricts it; null while nothing is known.
 */
interface SoundAvailabilityInteractor {
    fun getAvailability(): UiState?
}
