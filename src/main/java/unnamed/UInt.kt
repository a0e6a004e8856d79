package unnamed

@JvmInline
public value class UInt public constructor(private val data: Int) : Comparable<UInt> {
  @Suppress("NOTHING_TO_INLINE")
  public override inline operator fun compareTo(other: UInt): Int = fad.a(this.data, other.data)

  // Prints the stored bits as an unsigned number
  override fun toString(): String = (data.toLong() and 0xFFFFFFFFL).toString()

  public companion object
}
