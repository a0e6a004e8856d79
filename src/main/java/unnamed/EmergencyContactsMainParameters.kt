package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the emergency contacts' main screen (EmergencyContactsMainFragment) is opened with: the screen it is opened
 * from, and whether that is the protection level.
 */
@Parcelize
data class EmergencyContactsMainParameters(
    val from: ScreenType,
    val isFromProtectionLevel: Boolean = false,
) : Parcelable
