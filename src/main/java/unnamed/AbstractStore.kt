package unnamed

/**
 * Declares nothing beyond an empty companion; all behaviour comes from ListenerBroadcaster.
 */
abstract class AbstractStore<T> : ListenerBroadcaster<T>() {
    companion object
}
