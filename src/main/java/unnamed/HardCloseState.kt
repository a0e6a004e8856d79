/*
 * Parcelable state holding the button text and subtitle.
 */
package unnamed

import kotlinx.parcelize.Parcelize

@Parcelize
data class HardCloseState(
    val buttonText: String,
    val subtitle: String
) : ParcelableState
