/*
 * Passes a packed offset's x and y, then offset plus size, to gs5.
 */
package unnamed

object RectFactory {
  fun toRect(offset: Long, size: Long) = gs5(
    PackedIntPair.getX(offset),
    PackedIntPair.getY(offset),
    PackedIntPair.getX(offset) + PackedIntSize.getWidth(size),
    PackedIntPair.getY(offset) + PackedIntSize.getHeight(size)
  )
}
