package unnamed

/**
 * A cancel of a child's SOS mode as SosInteractor reports it: started, then succeeded or failed
 * (the map presenter's SOS-with-live events).
 */
enum class SosState {
    IN_PROGRESS,
    RESULT_OK,
    RESULT_ERROR,
}
