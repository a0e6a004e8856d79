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
        val controller = Robolectric.buildActivity(OfferHost::class.java)
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_DayNight)
        val activity = controller.setup().get()
        SpecialOfferDialog().show(activity.supportFragmentManager, "offer")
        activity.supportFragmentManager.executePendingTransactions()

        activity.supportFragmentManager.findFragmentByTag("offer")!!.requireView().findViewById<android.view.View>(R.id.cancel).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("declined"), activity.choices)
        assertNull(activity.supportFragmentManager.findFragmentByTag("offer"))
    }

    class OfferHost : FragmentActivity(), UpgradeOfferListener {
        val choices = mutableListOf<String>()
        override fun onSpecialOfferConfirmed() { choices += "confirmed" }
        override fun onSpecialOfferDeclined() { choices += "declined" }
    }
}
