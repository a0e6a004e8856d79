package unnamed

import androidx.annotation.DrawableRes
import androidx.annotation.RawRes

/**
 * What the realtime BLE popup shows: its picture, the animated badge over the picture's bottom,
 * title, subtitle and the button's text.
 */
data class RealtimeViewState(
    @DrawableRes val imageRes: Int,
    @RawRes val badgeRes: Int,
    val title: String,
    val subtitle: String,
    val buttonText: String,
)
