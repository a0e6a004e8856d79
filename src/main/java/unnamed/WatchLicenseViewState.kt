/*
 * Parcelable state for a watch license screen, holding two titles, a list of feature rows (each
 * with an icon and a title) and the purchase button text.
 */
package unnamed

import android.os.Parcelable
import androidx.annotation.DrawableRes
import kotlinx.parcelize.Parcelize

@Parcelize
data class WatchLicenseViewState(
    val titleNotification: String,
    val titleMain: String,
    val functions: List<Function>,
    val buyingButtonsText: String
) : ParcelableState {

    @Parcelize
    data class Function(
        @DrawableRes
        val iconRes: Int,
        val title: String
    ) : Parcelable
}
