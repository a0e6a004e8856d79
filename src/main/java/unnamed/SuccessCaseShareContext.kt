package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What the success case's share sheet is opened with: its style and the function whose success it follows. */
@Parcelize
data class SuccessCaseShareContext(
    val state: ShareStyle,
    val from: String,
) : Parcelable
