package unnamed

/**
 * Pool of [CharArray] instances of 16384 chars each.
 */
internal object CharArrayPool : BaseCharArrayPool() {

    /**
     * Releases the given [array], returning it to the pool.
     *
     * @param array the array to release.
     */
    fun release(array: CharArray) {
        // Any other size throws IllegalArgumentException, so every recycled array is 16384 chars.
        require(array.size == 16384) { "Inconsistent internal invariant: unexpected array size ${array.size}" }
        recycle(array)
    }

    /**
     * Obtains an array of 16384 chars from the pool.
     */
    fun obtain(): CharArray =
        super.obtain(16384)
}
