package unnamed

import kotlinx.parcelize.Parcelize

/**
 * Parcelable view state that starts in loading with an empty code unless the caller gives one.
 */
@Parcelize
data class ConnectionRootViewState constructor(
    val isQrEnabled: Boolean,
    val childAppName: String,
    val parentAppName: String,
    val isLoading: Boolean = true,
    val code: String = ""
) : ParcelableState
