/*
 * Keeps a fixed, ordered list of three EC point formats and hands it out on request.
 */
package unnamed

object EcPointFormats {
    private val pointFormats = listOf(
        EcPointFormat.UNCOMPRESSED,
        EcPointFormat.ANSIX962_COMPRESSED_PRIME,
        EcPointFormat.ANSIX962_COMPRESSED_CHAR2
    )

    /**
     * Returns the same list on every call, in the order it was declared.
     */
    fun getPointFormats(): List<EcPointFormat> {
        return pointFormats
    }
}
