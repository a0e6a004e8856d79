/*
 * Extends IntrinsicMeasurable with measuring against constraints given as a Long, yielding a
 * Placeable.
 */
package unnamed

interface ConstrainedMeasurable : IntrinsicMeasurable {
    fun measure(constraints: Long): Placeable
}
