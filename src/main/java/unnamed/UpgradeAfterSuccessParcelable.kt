/*
 * Parcelable holder for two upgrade-flow flags, with parceling code generated by Parcelize.
 */
package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class UpgradeAfterSuccessParcelable(
    val isFromProtectionLevel: Boolean,
    val isJustBought: Boolean
): Parcelable
