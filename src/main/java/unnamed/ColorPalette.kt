/*
 * Defines a closed set of Parcelable color pairings; each data class defaults to color resources,
 * which callers may override per instance, so a palette can be passed through a Parcel or Bundle.
 */
package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.nordatra.tenetds.R

sealed interface ColorPalette : Parcelable {
    /**
     * Holds a color resource id, not a resolved color value.
     */
    val backgroundColor: Int
    val contentColor: Int

    @Parcelize
    data class Hot(
        override val backgroundColor: Int = R.color.saturate_r_500,
        override val contentColor: Int = R.color.unique_white_transparent_0,
    ) : ColorPalette

    @Parcelize
    data class Chilly(
        override val backgroundColor: Int = R.color.deep_100,
        override val contentColor: Int = R.color.deep_999,
    ) : ColorPalette

    @Parcelize
    data class Green(
        override val backgroundColor: Int = R.color.saturate_g_400,
        override val contentColor: Int = R.color.saturate_g_900,
    ) : ColorPalette
}
