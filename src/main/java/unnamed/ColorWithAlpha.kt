package unnamed

import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils

/** This colour with its alpha set to [alpha] (0 to 255); the signal screen's gradient stops. */
@ColorInt
fun @receiver:ColorInt Int.withAlpha(alpha: Int): Int = ColorUtils.setAlphaComponent(this, alpha)
