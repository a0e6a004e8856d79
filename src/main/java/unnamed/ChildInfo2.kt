/*
 * Parcelable bundle of a child id, two flags and an optional day period.
 */
package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class ChildInfo2(
    val childId: String,
    val isFromLoader: Boolean,
    val initialDaysPeriod: Int?,
    val isFromProtectionLevel: Boolean,
) : Parcelable
