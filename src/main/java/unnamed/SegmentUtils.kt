/*
 * toSegment returns its input unchanged, and requireSegment throws on the mv1.a() marker and
 * otherwise casts to g1b.
 */
package unnamed

internal object SegmentUtils {
    fun <S : g1b<S>> toSegment(value: Any?): Any? {
        return value
    }

    fun requireSegment(value: Any?): g1b<*> {
        return when {
            value === mv1.a() -> error("Does not contain segment".toString())
            else -> value as g1b<*>
        }
    }

    fun isClosedMarker(value: Any?): Boolean = value === mv1.a()
}
