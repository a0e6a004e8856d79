package org.nordatra.support.protectionlevel.internal.screens.achievemenclaimed.feature

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the achievement-claimed screen shows: the child, the protection level reached, and whether the plans are
 * offered as a subscription.
 */
@Parcelize
data class ProtectionLevelAchievementClaimedParameters(
    val childName: String,
    val percent: Int,
    val hasSubscriptionOffer: Boolean,
) : Parcelable
