package unnamed

import android.os.Parcelable
import androidx.annotation.DrawableRes
import kotlinx.parcelize.Parcelize

/**
 * A premium function's card on the upgrade paywalls (written from the screens' calls: not in the
 * first commit): its icon, title and subtitle, an optional caption, and whether it bears the
 * premium label.
 */
@Parcelize
data class FeatureItem(
    @DrawableRes val icon: Int,
    val title: String,
    val subtitle: String,
    val description: String? = null,
    val showUpgradeLabel: Boolean = false,
) : Parcelable
