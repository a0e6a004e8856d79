/*
 * Stores an offset in milliseconds multiplied by an offset type factor.
 */
package unnamed

@JvmInline
value class TimeOffset private constructor(val value: Long) {
    constructor(offsetMillis: Int, offsetType: Int = OffsetType.default) : this((offsetMillis * offsetType).toLong())
}
