/*
 * Parcelable state for a dialog: title, description, secondary button label and pay-other
 * visibility.
 */
package unnamed

import kotlinx.parcelize.Parcelize

@Parcelize
class DialogContent(
    val title: String,
    val description: String,
    val secondaryButton: String,
    val isPayOtherVisible: Boolean
) : ParcelableState
