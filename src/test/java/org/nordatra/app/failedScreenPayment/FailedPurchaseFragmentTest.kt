package org.nordatra.app.failedScreenPayment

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

@RunWith(RobolectricTestRunner::class)
class FailedPurchaseFragmentTest {

    private fun showSheet(): Pair<FragmentActivity, FailedPurchaseFragment> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        FailedPurchaseFragment.show(activity, "https://pay.example/site", mapOf("source" to "paywall"), true)
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("PaymentFailed") as FailedPurchaseFragment
        return activity to sheet
    }

    @Test
    fun payOnSiteOpensTheSiteOnceTheSheetIsClosed() {
        val (activity, sheet) = showSheet()
        assertEquals(
            activity.getString(R.string.payment_failed_title),
            sheet.requireView().findViewById<TextView>(R.id.choiceTitle).text.toString()
        )

        sheet.requireView().findViewById<TextView>(org.nordatra.styles.parent.R.id.firstButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://pay.example/site", opened.action to opened.dataString)
        assertNull(activity.supportFragmentManager.findFragmentByTag("PaymentFailed"))
    }

    @Test
    fun backClosesTheSheetWithoutOpeningTheSite() {
        val (activity, _) = showSheet()

        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(activity.supportFragmentManager.findFragmentByTag("PaymentFailed"))
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
