/*
 * Parcelable state for the instruction screen. subtitleText stays empty until the view model
 * formats it during init.
 */
package org.nordatra.support.emergencycontacts.internal.presentation.description

import kotlinx.parcelize.Parcelize
import unnamed.ParcelableState

@Parcelize
data class EmergencyContactsDescriptionViewState(
    val isButtonsVisible: Boolean,
    val subtitleText: String = "",
    val imageType: ImageType
) : ParcelableState {

    enum class ImageType {
        EMERGENCY,
        FAMILY
    }

}
