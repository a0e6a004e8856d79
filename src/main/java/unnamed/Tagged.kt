package unnamed

/**
 * Marker interface.
 */
@ExperimentalApi
internal interface Tagged
