/*
 * Inline wrapper around a Byte, with named constants 0, 2, 4, 8 and 16, compared through
 * byteFlagsEqual rather than plain equality.
 */
package unnamed

@JvmInline
public value class FlagByte
/**
 * The internal constructor leaves other modules only the companion constants.
 */
internal constructor(public val value: Byte) {

  public fun isEqual(other: FlagByte): Boolean = byteFlagsEqual(value, other.value)

  public companion object {
    public val flagZero: FlagByte = FlagByte(0)
    public val flagTwo: FlagByte = FlagByte(2)
    public val flagFour: FlagByte = FlagByte(4)
    public val flagEight: FlagByte = FlagByte(8)
    public val flagSixteen: FlagByte = FlagByte(16)
  }
}
