package org.nordatra.support.paywalls.engagingsuccess.internal.analytics

import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EngagingSuccessTypeTest {

    private fun EngagingSuccessType.flags() = listOf(isPremium, isMinutes, isUpgrade, isFamily)

    @Test
    fun minutesWinsOverPremiumAndFamily() {
        val type = EngagingSuccessType(isPremium = true, isMinutes = true, isUpgrade = false, isFamily = true)
        assertEquals(listOf(false, true, false, false), type.flags())
    }

    @Test
    fun parcelKeepsUpgradeAndValue() {
        val parcel = Parcel.obtain()
        EngagingSuccessType(isPremium = true, isMinutes = false, isUpgrade = true, isFamily = true).writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        assertEquals(listOf(true, false, true, true), EngagingSuccessType.CREATOR.createFromParcel(parcel).flags())
    }
}
