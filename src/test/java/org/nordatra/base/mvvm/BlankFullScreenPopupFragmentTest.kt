package org.nordatra.base.mvvm

import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.base.R
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BlankFullScreenPopupFragmentTest {
    class Popup : BlankFullScreenPopupFragment(
        R.layout.layout_bottomsheet_dialog_container_parent, R.id.pinView, R.id.darkBg, R.id.behaviorView
    ) {
        var dismissed = false
        override var dismissCallback: (() -> Unit)? = { dismissed = true }
        override fun createContentView(inflater: LayoutInflater, parent: ViewGroup): View =
            TextView(parent.context).apply { text = "content" }
    }

    @Test
    fun opensExpandedAndBackHidesItAndClosesTheHost() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val popup = Popup()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, popup).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val behavior = BottomSheetBehavior.from(popup.requireView().findViewById<View>(R.id.behaviorView)!!)
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, behavior.state)

        assertTrue(popup.handleBackPress())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, behavior.state)
        assertTrue(popup.dismissed)
        assertFalse(popup.isSubscribed())
        assertTrue(activity.isFinishing)
    }
}
