/*
 * Draws one child's map pin centered in this view. It shows the placeholder pin right away, then
 * swaps in the pin built from the loaded photo and calls invalidate so draw runs again.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import org.nordatra.app.activityes.parent.map.ChildPinPhotoLoader
import org.nordatra.app.activityes.parent.map.ChildPinProvider
import org.nordatra.app.map.objects.MapPin
import org.nordatra.family.parent.Child

@SuppressLint("ViewConstructor")
class ChildPinView(context: Context, child: Child) : View(context) {

    val childPinProvider = ChildPinProvider(child)

    val childPinPhotoLoader = ChildPinPhotoLoader()

    var mapPin: MapPin = childPinProvider.getChildPinWithPlaceHolder()

    init {
        val bmp = childPinPhotoLoader.loadPhotoBitmap(child)

        bmp
            .map { childPinProvider.getChildPin(it.orNull()) }
            .subscribe ({
                mapPin = it
                invalidate()
            }, {
                Logger.e(it)
            })
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)

        val bitmap = mapPin.bitmap ?: return

        // The anchor fraction is scaled by the pin size in pixels so the anchor point sits at the
        // view's center. For example, if dpToPx(60) returns 120, anchor (0.5, 1.0) shifts the
        // bitmap 60 px left and 120 px up.
        canvas.drawBitmap(bitmap,
            (width / 2.0f) - (mapPin.anchor.x * DimensionUtils.dpToPx(pinSizeDp)),
            (height / 2.0f) - (mapPin.anchor.y * DimensionUtils.dpToPx(pinSizeDp)),
            Paint()
        )
    }

    companion object {
        private const val pinSizeDp = 60
    }
}
