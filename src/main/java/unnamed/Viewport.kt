/*
 * Rendering surface contract: width, height, pixel count and a render call.
 */
package unnamed

interface Viewport {
    companion object
    fun getWidth(): Int
    fun getHeight(): Int
    fun getPixelCount(): Int
    fun render()
}
