/*
 * Wraps a Long pointer id in an inline value class.
 */
package unnamed

@JvmInline
value class PointerId(val value: Long) {
    override fun toString(): String = "PointerId(value=$value)"
}
