package unnamed

import android.graphics.Bitmap

/**
 * A pin's small icon (speed sign, battery level, avatar): the id changes whenever the picture is
 * drawn again; the bitmap is null when its drawable was missing.
 */
data class SpeedIcon(val id: Int, val bitmap: Bitmap?)
