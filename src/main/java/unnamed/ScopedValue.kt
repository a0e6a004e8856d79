/*
 * Pairs a config node with a producer lambda; value is read-only outside.
 */
package unnamed

class ScopedValue<T : Any>(
    val scope: ConfigNode,
    val producer: ProducerScope<T>.() -> T?,
) {
    var value: T? = null
        private set
}
