package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The approve-parent screen's state: the child whose new parent asks, and the request ([args]). */
@Parcelize
data class ApproveState(
    val isLoading: Boolean,
    val childName: String,
    val args: UnapprovedConnection?
) : Parcelable
