/*
 * Packs two floats' raw bits into one Long, with the first value in the high 32 bits, wraps it as
 * an offset or size, and interpolates floats.
 */
package unnamed

object FloatPairUtils {
    
    fun packOffset(x: Float, y: Float): Long {
        val xBits = x.toRawBits().toLong() shl 32
        // The mask keeps a negative float's sign extension from overwriting the high half that
        // holds x.
        val yBits = y.toRawBits().toLong() and 0xFFFFFFFFL
        return PackedOffset.create(xBits or yBits)
    }
    
    fun packSize(width: Float, height: Float): Long {
        val wBits = width.toRawBits().toLong() shl 32
        val hBits = height.toRawBits().toLong() and 0xFFFFFFFFL
        return PackedSize.create(wBits or hBits)
    }
    
    fun lerpFloat(start: Float, stop: Float, fraction: Float): Float {
        return DpValue.create(LerpUtils.lerp(start, stop, fraction))
    }
}
