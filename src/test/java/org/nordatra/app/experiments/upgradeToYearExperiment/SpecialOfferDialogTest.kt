package org.nordatra.app.experiments.upgradeToYearExperiment

import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import ru.gdemoideti.parent.R
import unnamed.UpgradeOfferListener

@RunWith(RobolectricTestRunner::class)
class SpecialOfferDialogTest {

    @Test
    fun declineIsReportedOnceAndClosesSheet() {
        val choices = mutableListOf<String>()
        val listener = object : UpgradeOfferListener {
            override fun onSpecialOfferConfirmed() { choices += "confirmed" }
            override fun onSpecialOfferDeclined() { choices += "declined" }
        }
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_DayNight)
        val activity = controller.setup().get()
        SpecialOfferDialog(listener).show(activity.supportFragmentManager, "offer")
        activity.supportFragmentManager.executePendingTransactions()

        activity.supportFragmentManager.findFragmentByTag("offer")!!.requireView().findViewById<android.view.View>(R.id.cancel).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("declined"), choices)
        assertNull(activity.supportFragmentManager.findFragmentByTag("offer"))
    }
}
