/*
 * Reports whether a character is in the fixed set of reserved delimiters.
 */
package unnamed

private const val ReservedCharacters = "\"(),/:;<=>?@[\\]{}"

internal fun containsReservedChar(c: Char): Boolean {
    return isReservedChar(c)
}

private fun isReservedChar(ch: Char): Boolean {
    return ch in ReservedCharacters
}
