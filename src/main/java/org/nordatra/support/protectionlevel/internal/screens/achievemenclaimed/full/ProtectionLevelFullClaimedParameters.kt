package org.nordatra.support.protectionlevel.internal.screens.achievemenclaimed.full

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What the full-protection screen shows: the child whose protection level reached its maximum. */
@Parcelize
data class ProtectionLevelFullClaimedParameters(
    val childName: String,
) : Parcelable
