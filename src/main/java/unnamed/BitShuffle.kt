@file:JvmName("BitShuffle")

package unnamed

private val LOCK = Any()

// В каждой тройке битов: младший бит без изменений, средний = средний | старший, старший = средний & старший
fun spreadBits(value: Int): Int {
    // Bit 31 has no partner above it and is copied unchanged. For example, 0b100 becomes 0b010 and
    // 0b110 stays 0b110.
    return (value and 0x12492492) or (value and 0x24924924).shr(1) or
            ((value and 0x12492492).shl(1) and (value and 0x24924924)) or
            (value and 0xC9249249.toInt())
}
