/*
 * Bundles a child id, safe-zone id and source into Parcelable arguments.
 */
package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class ChildSafeZoneArgs(
    val childId: String,
    val safeZoneId: Long,
    val from: SafeZoneSource
) : Parcelable
