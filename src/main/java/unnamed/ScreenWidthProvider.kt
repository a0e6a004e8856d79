/*
 * Returns the screen width in pixels from the system display metrics, read afresh on each call.
 */
package unnamed

import android.content.res.Resources

internal object ScreenWidthProvider : () -> Int {
    override fun invoke(): Int = Resources.getSystem().displayMetrics.widthPixels
}
