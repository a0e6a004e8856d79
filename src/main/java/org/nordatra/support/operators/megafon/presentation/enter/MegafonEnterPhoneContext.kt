package org.nordatra.support.operators.megafon.presentation.enter

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Where the Megafon phone entry was opened from: from the settings it closes the flow on back. */
@Parcelize
class MegafonEnterPhoneContext(private val fromSettings: Boolean) : Parcelable {
    fun isOpenedFromSettings(): Boolean = fromSettings
}
