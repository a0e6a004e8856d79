package unnamed

/**
 * Singleton markers, where defaultState always refers to the DefaultState object.
 */
object DefaultStateHolder {

    val defaultState = DefaultState

    object DefaultState
    object EmptyState
}
