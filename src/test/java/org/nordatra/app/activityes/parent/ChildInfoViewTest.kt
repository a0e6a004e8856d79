package org.nordatra.app.activityes.parent

import android.os.Looper
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.R
import org.nordatra.app.activityes.parent.map.childInfo.ChildInfoView
import org.nordatra.app.features.realtime.SaleRealtimeSettings
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.base.mvp.MasterActivity
import org.nordatra.family.parent.ChildrenUtils
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A child's card (the children list's short form and the map's detailed one) for children stored on
 * the backend stand-in, and the realtime sale it offers once the first paywall was closed.
 */
@RunWith(RobolectricTestRunner::class)
class ChildInfoViewTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server

    init {
        TodoRepositoryTest.signIn(
            server, TodoRepositoryTest.approvedChild("12", "Mia", "android"), TodoRepositoryTest.approvedChild("13", "Leo", "watch"),
        )
    }

    private fun child(id: String) = KoinJavaComponent.get<ChildrenUtils>(ChildrenUtils::class.java).getChildByChildId(id)!!

    @Test
    fun cardsTellTheChildsStateAndTheMapsCardOffersRealtimeAfterTheFirstPaywall() {
        val host = Robolectric.buildActivity(MasterActivity::class.java).setup()
        val activity = host.get()

        // The list's card: a watch that sent no location is still connecting; a phone without a fresh fix says so.
        val listCard = ChildInfoView(activity)
        listCard.setChild(child("13"), null)
        assertEquals(activity.getString(R.string.children_list_activity_item_connect_watch), listCard.findViewById<TextView>(R.id.statusText).text.toString())
        listCard.setChild(child("12"), null)
        assertEquals(
            activity.getString(R.string.children_list_activity_item_child_status_no_phone_actual_location),
            listCard.findViewById<TextView>(R.id.statusText).text.toString()
        )

        // The map's card offers realtime only once the first paywall was closed.
        val details = Robolectric.buildAttributeSet().addAttribute(R.attr.childInfoView_mode, "1").build()
        val mapCard = ChildInfoView(activity, details)
        activity.setContentView(mapCard)
        mapCard.setChild(child("12"), null)
        assertEquals(View.GONE, mapCard.findViewById<View>(R.id.switcher_realtime).visibility)

        KoinJavaComponent.get<SaleRealtimeSettings>(SaleRealtimeSettings::class.java).onCloseFirstPaywall()
        mapCard.setChild(child("12"), null)
        assertEquals(View.VISIBLE, mapCard.findViewById<View>(R.id.switcher_realtime).visibility)

        // Turning the switch on opens the sale popup.
        mapCard.findViewById<View>(R.id.button_realtime).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val popup = activity.supportFragmentManager.findFragmentByTag("SaleRealtimeInfoPopup")
        assertNotNull(popup)

        // "Not now" closes it, with the back-stack entry it was shown with.
        popup!!.requireView().findViewById<View>(R.id.close).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("SaleRealtimeInfoPopup"))
        host.pause().stop().destroy()
    }
}
