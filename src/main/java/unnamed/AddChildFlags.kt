/*
 * Two boolean flags, made Parcelable through the Parcelize plugin.
 */
package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class AddChildFlags(
    val shouldResetAddChild: Boolean,
    val isFromFamily: Boolean
) : Parcelable
