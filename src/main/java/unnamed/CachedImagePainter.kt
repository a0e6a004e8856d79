/*
 * Renders a drawing block into an offscreen ImageBitmap that is kept between calls, then paints
 * that bitmap into another DrawScope. drawCachedImage must run before drawInto: it records
 * density, layout direction and the requested size, replaces the bitmap and its canvas only when
 * needed, clears it and runs the block. drawInto then copies just the top-left region matching the
 * last requested size.
 */
package unnamed

import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.ImageBitmapConfig
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.toSize

class CachedImagePainter {
  private val drawContext = CanvasDrawScope()
  private var canvas: Canvas? = null
  var bitmap: ImageBitmap? = null
    private set
  private var config: ImageBitmapConfig = ImageBitmapConfig.Argb8888
  private var size: IntSize = IntSize.Zero
  private var density: Density? = null
  private var layoutDirection = LayoutDirection.Ltr

  fun drawCachedImage(
    config: ImageBitmapConfig,
    size: IntSize,
    density: Density,
    layoutDirection: LayoutDirection,
    block: DrawScope.() -> Unit
  ) {
    this.density = density
    this.layoutDirection = layoutDirection
    var bitmap = bitmap
    var internalCanvas = canvas
    // A new bitmap is made only when none exists, the config changed, or the request is larger on
    // either axis: with a 100x100 bitmap, 80x120 allocates a new 80x120 one, while a later 50x50
    // reuses it.
    if (
      bitmap == null ||
      internalCanvas == null ||
      size.width > bitmap.width ||
      size.height > bitmap.height ||
      this.config != config
    ) {
      bitmap = ImageBitmap(
        size.width,
        size.height,
        config
      )
      internalCanvas = Canvas(bitmap)
      this.bitmap = bitmap
      this.canvas = internalCanvas
      this.config = config
    }
    // Stored even when the bitmap is reused, because drawInto uses it to crop the possibly larger
    // bitmap.
    this.size = size

    val drawSize = size.toSize()
    drawContext.draw(density, layoutDirection, internalCanvas, drawSize) {
      // Clearing first stops pixels from an earlier, larger draw from showing through.
      this@CachedImagePainter.drawImage(this)
      block()
    }
    bitmap.prepareToDraw()
  }

  // Clears the target before the block draws into it.
  private fun drawImage(target: DrawScope) {
    target.drawRect(Color.Black, blendMode = BlendMode.Clear)
  }

  fun drawInto(target: DrawScope, alpha: Float, colorFilter: ColorFilter?) {
    val bitmap = checkNotNull(bitmap) {
      "drawCachedImage must be invoked first before attempting to draw the result into another destination"
    }
    // srcSize limits the copy to the area the last block drew into.
    target.drawImage(bitmap, srcSize = this.size, alpha = alpha, colorFilter = colorFilter)
  }
}
