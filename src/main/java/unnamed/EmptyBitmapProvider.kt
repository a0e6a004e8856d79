/*
 * Creates a new 1×1 RGB_565 bitmap on every invocation.
 */
package unnamed

import android.graphics.Bitmap

internal object EmptyBitmapProvider : () -> Bitmap {

    override fun invoke() = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565)

}
