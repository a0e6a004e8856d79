package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A place's app usage screen's arguments: the child, the place and the period's days. */
@Parcelize
data class PlaceUsagesArguments(
    val childId: String,
    val placeId: Long,
    val days: Int,
) : Parcelable
