/*
 * Adapts a suspending lambda: each j call runs block with the given collector as receiver.
 */
package unnamed

internal class LambdaFlow<T>(
    private val block: suspend vd4<T>.() -> Unit
) : a2<T>() {
    override suspend fun j(collector: vd4<T>) = collector.block()
}
