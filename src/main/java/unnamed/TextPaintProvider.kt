/*
 * Declares a single call that builds a Paint from a text appearance resource id.
 */
package unnamed

import android.graphics.Paint

interface TextPaintProvider {
    fun createTextPaint(textAppearanceResId: Int): Paint
}
