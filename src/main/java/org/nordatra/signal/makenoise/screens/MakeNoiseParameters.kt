package org.nordatra.signal.makenoise.screens

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the loud-signal push tells the sheet: who sent the signal. Both default to empty so the
 * screen still opens when the push carried no extras.
 */
@Parcelize
data class MakeNoiseParameters(
    val senderId: String = "",
    val senderName: String = ""
) : Parcelable
