package unnamed

/**
 * Value class: holds one Int, usually stored unboxed.
 */
@JvmInline
value class IntPacker(val packedValue: Int)
