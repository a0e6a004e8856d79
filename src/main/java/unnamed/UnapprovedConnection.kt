/*
 * Parcelable value holding relation and child ids, a connection time, and parent region and device
 * strings; @Parcelize generates its parceling code.
 */
package unnamed

import android.os.Parcelable
import java.util.Date
import kotlinx.parcelize.Parcelize

@Parcelize
data class UnapprovedConnection(
    val relationId: Long,
    val childId: Long,
    val connectionTime: Date,
    val parentRegion: String,
    val parentDevice: String
) : Parcelable
