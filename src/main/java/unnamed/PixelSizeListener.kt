/*
 * Callback interface that is told the new pixel count as a Long.
 */
package unnamed

fun interface PixelSizeListener {

    fun onPixelsChanged(pixels: Long)
}
