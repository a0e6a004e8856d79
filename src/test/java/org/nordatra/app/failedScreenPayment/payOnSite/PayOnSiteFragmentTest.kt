package org.nordatra.app.failedScreenPayment.payOnSite

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.R
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The reason's explanation sheet: nothing in the first commit opens it (no call of `newInstance`), so it is hosted here. */
@RunWith(RobolectricTestRunner::class)
class PayOnSiteFragmentTest {

    @Test
    fun itExplainsTheReasonAndItsButtonOpensTheSiteOnceTheSheetCloses() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val screen = PayOnSiteFragment.newInstance("https://pay.example/site", PaymentFailReason.TooExpensive, mapOf("source" to "paywall"))
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen, "PayOnSite").commit()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("PayOnSite") as PayOnSiteFragment
        assertEquals(
            activity.getString(R.string.payment_fail_reason_too_expensive),
            sheet.requireView().findViewById<TextView>(R.id.description).text.toString()
        )

        sheet.requireView().findViewById<TextView>(org.nordatra.styles.parent.R.id.firstButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://pay.example/site", opened.action to opened.dataString)
        assertNull(activity.supportFragmentManager.findFragmentByTag("PayOnSite"))
    }
}
