package unnamed

/**
 * Sentinel marking a false condition.
 */
internal val CONDITION_FALSE: Any = Marker("CONDITION_FALSE")
