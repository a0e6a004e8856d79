package org.nordatra.app.successScreenPayment

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.App
import org.nordatra.app.R
import org.nordatra.app.restartApp
import org.nordatra.app.stopTestKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The payment success screen of the newer version, opened by its own start (nothing in the first
 * commit calls it): it shows the paid price, its first button shares the child app's store page,
 * the second closes the sheet.
 */
@RunWith(RobolectricTestRunner::class)
class NewSuccessPaymentActivityTest {

    private val app = RuntimeEnvironment.getApplication() as App

    @After
    fun tearDown() = stopTestKoin()

    @Test
    fun theSuccessSheetSharesTheChildAppAndCloses() {
        restartApp(app)

        val paywall = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        NewSuccessPaymentActivity.start(paywall, "subscription", "signal", "popup", "year", "menu")
        val intent = shadowOf(paywall).nextStartedActivity
        assertEquals(NewSuccessPaymentActivity::class.java.name, intent.component?.className)

        val activity = Robolectric.buildActivity(NewSuccessPaymentActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentById(R.id.container) as NewSuccessPaymentFragment
        // The activity hands the fragment its referrer, type and source each under its own key.
        assertEquals("signal", sheet.requireArguments().getString("ar"))
        assertEquals("popup", sheet.requireArguments().getString("type"))
        assertEquals("subscription", sheet.requireArguments().getString("source"))
        val info = sheet.requireView().findViewById<TextView>(R.id.tvSubTitle).text.toString()
        assertTrue(info, info.startsWith("The subscription is paid"))

        sheet.requireView().findViewById<View>(org.nordatra.styles.parent.R.id.firstButton).performClick()
        val chooser = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.action)
        @Suppress("DEPRECATION")
        val shared = chooser.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("https://play.google.com/store/apps/details?id=org.nordatra.child"))

        sheet.requireView().findViewById<View>(org.nordatra.styles.parent.R.id.secondButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(activity.supportFragmentManager.findFragmentById(R.id.container))
    }
}
