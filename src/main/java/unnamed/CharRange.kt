/*
 * A character-set item described by a from character and a to character.
 */
package unnamed

internal class CharRange(val from: Char, val to: Char) : CharSetItem()
