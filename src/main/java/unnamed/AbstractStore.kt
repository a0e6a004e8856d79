/*
 * Base type for stores that broadcast updates to listeners of T.
 */
package unnamed

internal abstract class AbstractStore<T : Any> : ListenerBroadcaster<T>() {
    companion object
}
