package unnamed

/**
 * Convert Long as nanoseconds in to Milliseconds and then apply function [converter].
 */
class NanosToMillisMapper(private val converter: (Long) -> Any?) : (Long) -> Any? {
    fun toMillis(nanos: Long): Any? {
        // Integer division truncates toward zero: 1_999_999 ns gives 1 ms.
        return converter(nanos / 1_000_000)
    }

    override fun invoke(nanos: Long): Any? {
        return toMillis(nanos)
    }
}
