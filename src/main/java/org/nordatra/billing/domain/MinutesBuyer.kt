package org.nordatra.billing.domain

import androidx.fragment.app.FragmentActivity

/** Buying live minutes: the products are loaded first, the minutes paywall shows once they are. */
interface MinutesBuyer {
    fun prepare()
    fun cancelBuyOnPrepared()
    fun buyOnPrepared(activity: FragmentActivity, areMinutesEnded: Boolean, referrer: String, from: String)
}
