package org.nordatra.commonds

import androidx.annotation.ColorRes
import org.nordatra.tenetds.R

/** The bottom block of a screen's buttons: its background under the buttons. */
object ButtonBlock {
    enum class Background(@ColorRes val colorRes: Int) {
        WHITE(R.color.unique_bg_main),
    }
}
