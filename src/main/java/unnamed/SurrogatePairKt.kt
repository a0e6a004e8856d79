/*
 * Tests whether the receiver is a high surrogate and the given char is a low surrogate.
 */
package unnamed

fun Char.isSurrogatePair(younger: Char): Boolean =
    isSurrogatePairChars(this, younger)

private fun isSurrogatePairChars(higherChar: Char, lowerChar: Char): Boolean {
    return Character.isHighSurrogate(higherChar) && Character.isLowSurrogate(lowerChar)
}
