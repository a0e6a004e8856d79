package org.nordatra.support.referral.fragments.rate

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.App
import org.nordatra.app.restartApp
import org.nordatra.app.stopTestKoin
import org.nordatra.app.waitFor
import org.nordatra.support.referral.R
import org.nordatra.uikit.components.AlertToastView
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The thank-you toast after a rating's comment (ReferralRateThankFragment, as its factory makes it; its one opener,
 * the newer referral flow's rate sheet, is not in the first commit): it thanks, and when the toast ends it closes and
 * tells the rate sheet ("ReferralRateFragment").
 */
@RunWith(RobolectricTestRunner::class)
class ReferralRateThankFragmentTest {

    private val app = RuntimeEnvironment.getApplication() as App

    init {
        restartApp(app)
    }

    @After
    fun tearDown() = stopTestKoin()

    @Test
    fun theToastThanksAndItsEndClosesTheScreenWithItsResult() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also {
            it.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_DayNight_NoActionBar)
        }.setup().get()
        var closed = false
        activity.supportFragmentManager.setFragmentResultListener("ReferralRateFragment", activity) { _, _ -> closed = true }

        // What the toast says as the screen's view is made (the toast may end before the looper is next idle).
        val texts = mutableListOf<CharSequence>()
        fun collect(view: View) {
            if (view is TextView) texts += view.text
            if (view is ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it)) }
        }
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                collect(v.findViewById<AlertToastView>(R.id.alertToastView))
            }
        }, false)

        ReferralRateThankFragment.create(ReferralRateThankFragment.ReferralRateThankContext("function_use", 4, "Fine"))
            .show(activity.supportFragmentManager, "ReferralRateThankFragment")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.referral_rate_thank_alert)))

        waitFor("the toast to end", Duration.ofMillis(100)) { closed }
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("ReferralRateThankFragment"))
    }
}
