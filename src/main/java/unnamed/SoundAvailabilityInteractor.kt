package unnamed

/**
 * Whether listening to the child's surroundings works on the child's phone: UiState.Loading when
 * it does, Error when it does not, Empty when Android Go restricts it; null while nothing is known.
 */
interface SoundAvailabilityInteractor {
    fun getAvailability(): UiState?

    fun isSoundSupported(): Boolean
    fun isSoundRestricted(): Boolean
    /** The availability stored for debugging (the debug notification screen's switch); null clears it. */
    fun saveSoundAvailability(availability: UiState?)
    fun loadSoundAvailability(): UiState?
    /** The selected child's availability. */
    fun getSoundAvailability(): UiState
    fun getSoundAvailabilityForChild(childId: String): UiState
}
