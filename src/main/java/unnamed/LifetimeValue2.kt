/*
 * Keeps a value with a lifetime and creation time; getValue returns it or null by age.
 */
package unnamed

class LifetimeValue2<T : Any> private constructor(
    private val value: T,
    private val lifetime: TimeValue
) {
    private val generation: Long = TimeValue.now()

    fun getValue(): T? = if (TimeValue.isOlderThan(generation, lifetime)) value else null
}
