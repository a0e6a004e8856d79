/*
 * A callback that receives a pixel amount as a Float.
 */
package unnamed

interface PixelListener {
    fun onPixelsChanged(pixels: Float)
}
