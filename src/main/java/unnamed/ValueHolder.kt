/*
 * Exposes a value as a flow and changes it with a suspending transform.
 */
package unnamed

interface ValueHolder<T> {
    val flow: ValueFlow<T>

    suspend fun mutate(transform: suspend (T) -> T): T
}
