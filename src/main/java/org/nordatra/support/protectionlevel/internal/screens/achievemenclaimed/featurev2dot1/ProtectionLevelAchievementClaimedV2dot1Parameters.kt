package org.nordatra.support.protectionlevel.internal.screens.achievemenclaimed.featurev2dot1

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the achievement-claimed screen (2.1) shows: the child, the protection level reached, and whether the next
 * step is on the child's phone (the other phone) rather than the start of tracking.
 */
@Parcelize
data class ProtectionLevelAchievementClaimedV2dot1Parameters(
    val childName: String,
    val percent: Int,
    val needsOtherPhone: Boolean,
) : Parcelable
