package unnamed

/**
 * The type is the raw, already-shifted unit type, e.g. 4294967296L for sp, not a small index.
 */
fun pack(
    value: Float,
    type: Long
): TextUnit = packWithType(type, value)

/**
 * PublishedApi lets public inline functions call this internal check.
 */
@PublishedApi
internal inline fun checkSpecified(a: TextUnit) {
    require(!a.isUnspecified()) { "Cannot perform operation for Unspecified type." }
}

@PublishedApi
internal fun checkCompatible(a: TextUnit, b: TextUnit) {
    require(!a.isUnspecified() && !b.isUnspecified()) { "Cannot perform operation for Unspecified type." }
    // Mixing units fails here, e.g. sp with em, after the unspecified check above.
    require(a.type == b.type) {
        "Cannot perform operation for ${a.type} and " +
            b.type
    }
}

// 8589934592L is the raw unit type of em.
val Int.em: TextUnit
    get() = packWithType(8589934592L, this.toFloat())

// 4294967296L is the raw unit type of sp.
val Double.sp: TextUnit
    get() = packWithType(4294967296L, this.toFloat())

val Float.sp: TextUnit
    get() = packWithType(4294967296L, this)

val Int.sp: TextUnit
    get() = packWithType(4294967296L, this.toFloat())

// An unspecified value has a raw unit type of zero.
fun TextUnit.isUnspecified(): Boolean = this.rawType == 0L

/**
 * Linearly interpolates between two values of the same unit type.
 */
fun lerp(start: TextUnit, stop: TextUnit, fraction: Float): TextUnit {
    checkCompatible(start, stop)
    // The result keeps start's unit; only the float value is interpolated.
    return packWithType(start.rawType, lerp(start.value, stop.value, fraction))
}

/**
 * Combines the raw unit type with the bits of [v] in the lower 32 bits.
 */
@PublishedApi
internal fun packWithType(
    unitType: Long,
    v: Float
): TextUnit = TextUnit(unitType or (v.toBits().toLong() and 0xffffffffL))
