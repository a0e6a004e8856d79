package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import org.nordatra.family.parent.Child

@SuppressLint("ViewConstructor")
class ChildPinView(context: Context, child: Child) : View(context) {

    val childPinProvider = ChildPinMarker(child)

    val childPinPhotoLoader = ChildPinPhotoLoader()

    /**
     * The placeholder lets draw render a pin before the photo load emits.
     */
    var mapPin: MapPin = childPinProvider.placeholder()

    init {
        val bmp = childPinPhotoLoader.load(child)

        bmp
            .map { childPinProvider.createMapPin (it.orNull ()) }
            .subscribe ({
                // A new pin only shows after invalidate. On error the placeholder stays and the
                // error is only logged.
                mapPin = it
                invalidate()
            }, {
                Logger3.e(it)
            })
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)

        val bitmap = mapPin.bitmap ?: return

        // The anchor is scaled by the 60dp pin size. An anchor x of 0.5 starts the bitmap 30dp
        // left of centre.
        canvas.drawBitmap(bitmap,
            (width / 2.0f) - (mapPin.anchor.x * pinSizeDp.toPx(context)),
            (height / 2.0f) - (mapPin.anchor.y * pinSizeDp.toPx(context)),
            Paint()
        )
    }

    companion object {
        private val pinSizeDp = Dimension.fromDp(60)
    }
}
