package unnamed

/**
 * Copies all characters of the string into [destination] starting at [destinationOffset].
 */
private fun String.stringsCopy(destination: CharArray, destinationOffset: Int) {
	// Copies characters 0 until length, so destination must hold destinationOffset + length chars.
	toCharArray(destination, destinationOffset, 0, length)
}
