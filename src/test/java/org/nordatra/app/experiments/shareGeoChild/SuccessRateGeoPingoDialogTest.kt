package org.nordatra.app.experiments.shareGeoChild

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.R
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SuccessRateGeoPingoDialogTest {

    @Test
    fun showsRateTextsAndClosesOnConfirm() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        SuccessRateGeoPingoDialog().show(activity.supportFragmentManager, "rate")
        activity.supportFragmentManager.executePendingTransactions()
        val dialog = activity.supportFragmentManager.findFragmentByTag("rate") as SuccessRateGeoPingoDialog
        val root = dialog.requireView()

        assertEquals(activity.getString(R.string.head_geo_rate_popup), root.findViewById<TextView>(R.id.tvTalkTitle).text.toString())
        root.findViewById<View>(R.id.confirm).performClick()
        ShadowLooper.idleMainLooper()
        assertNull(activity.supportFragmentManager.findFragmentByTag("rate"))
    }
}
