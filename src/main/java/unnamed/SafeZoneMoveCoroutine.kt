package unnamed

/**
 * Requests the location of the state's producer.
 */
internal class SafeZoneMoveCoroutine(
        private val stateInteractor: StateInteractor,
        private val state: State) {

    /**
     * Suspends until the repository answers, and any exception reaches the caller.
     */
    suspend operator fun invoke(): LocationModel = stateInteractor.locationRepository.getByProducer(state.producerId)

}
