/*
 * Reports a child as loading when the sound availability state for that child equals
 * UiState.Loading; global loading is always false.
 */
package unnamed

class SoundAvailabilityChecker(private val soundAvailabilityInteractor: SoundAvailabilityInteractor) : SoundLoadingChecker {
    override fun isLoading(childId: String): Boolean {
        return soundAvailabilityInteractor.getState(childId) == UiState.Loading
    }

    override val isGlobalLoading: Boolean
        get() = false
}
