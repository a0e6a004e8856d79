package org.nordatra.app.newarch.screen.stubFunctionsForWatch

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.App
import org.nordatra.app.R
import org.nordatra.app.restartApp
import org.nordatra.app.stopTestKoin
import org.nordatra.family.parent.Child
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.nordatra.app.activityes.addchild.SelectDeviceActivity

@RunWith(RobolectricTestRunner::class)
class StubForWatchFragmentTest {

    @After
    fun tearDown() = stopTestKoin()

    @Test
    fun theStatisticsStubNamesTheChildAndOffersConnectingThePhoneInstead() {
        val app = RuntimeEnvironment.getApplication() as App
        restartApp(app)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // A nameless child gets the placeholder name in the subtitle.
        StubForWatchFragment.showAppStatisticsStub(activity, Child("w1").apply { name = " " })
        shadowOf(Looper.getMainLooper()).idle()
        val stub = activity.supportFragmentManager.findFragmentByTag("StubFunction") as StubForWatchFragment
        val view = stub.requireView()
        assertEquals(app.getString(org.nordatra.strings.R.string.watch_stub_stats_title), view.findViewById<TextView>(R.id.title).text)
        assertEquals(
            app.getString(org.nordatra.strings.R.string.watch_stub_stats_subtitle, app.getString(org.nordatra.strings.R.string.empty_child_name_placeholder)),
            view.findViewById<TextView>(R.id.subtitle).text
        )

        view.findViewById<TextView>(R.id.goConnectPhone).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(SelectDeviceActivity::class.java.name, next.component?.className)
        assertTrue(next.getBooleanExtra("CONNECT_PHONE", false))
        assertTrue(activity.supportFragmentManager.findFragmentByTag("StubFunction") == null)
    }
}
