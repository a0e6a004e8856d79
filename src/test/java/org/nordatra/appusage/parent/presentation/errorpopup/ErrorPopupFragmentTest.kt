package org.nordatra.appusage.parent.presentation.errorpopup

import android.os.Bundle
import android.os.Looper
import android.widget.Button
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.appusage.parent.impl.R
import org.nordatra.commonds.TextCombo
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.DialogTone

@RunWith(RobolectricTestRunner::class)
class ErrorPopupFragmentTest {

    @Test
    fun showsTheErrorAndReportsTheButton() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val results = mutableListOf<Bundle>()
        activity.supportFragmentManager.setFragmentResultListener("statistics_error", activity) { _, b -> results += b }
        val popup = ErrorPopupFragment.newInstance(DialogTone.YELLOW, "No data", "Try later")
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, popup).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        val header = popup.requireView().findViewById<TextCombo>(R.id.header)
        assertEquals("No data" to "Try later", header.getTitle().toString() to header.getSubtitle().toString())
        val button = popup.requireView().findViewById<Button>(R.id.firstButton)
        assertEquals(true, button.isEnabled)
        button.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, results.single().getInt("result"))
    }
}
