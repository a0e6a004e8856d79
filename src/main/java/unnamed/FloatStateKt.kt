package unnamed

/**
 * Creates a [MutableFloatState] holding the given float value.
 *
 * @param value the initial value for the state
 */
public fun createFloatState(value: Float): MutableFloatState = createSnapshotMutableFloatState(value)
