package org.nordatra.app.newarch.screen.phonecall.finish

import android.content.Intent
import android.os.Looper
import android.view.View
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.LauncherStart
import org.nordatra.app.R
import org.nordatra.app.activityes.parent.common.BaseParentActivity
import org.nordatra.app.activityes.parent.common.map.BaseMapMainFragment
import org.nordatra.app.activityes.parent.oldui.ParentActivity
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.sound_around.parent.presentation.SoundActivity
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode

/**
 * The sheet after the parent's call to the child: the parent screen's map call button goes through the map's presenter
 * to App's PhoneCallPresenter, which dials the child's known number and shows the sheet over the parent screen; for a
 * watch the loud signal is hidden, for an Android phone listening opens the sound around it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CallFinishFragmentTest {

    private lateinit var parent: ActivityController<ParentActivity>

    private fun callFromTheMap(start: LauncherStart, deviceType: String): View {
        TodoRepositoryTest.signIn(start.server, TodoRepositoryTest.approvedChild("5150", "Mia", deviceType) {
            add("settings", JsonObject().apply { add("phone", JsonObject().apply { addProperty("value", "+15550100") }) })
        }, selected = "5150")
        BaseParentActivity.launch(start.activity, "test", null, "5150")
        parent = Robolectric.buildActivity(ParentActivity::class.java, shadowOf(start.activity).nextStartedActivity).setup()
        start.runFor(1_000)
        while (shadowOf(start.app).nextStartedActivity != null) Unit
        val map = parent.get().supportFragmentManager.findFragmentByTag("94") as BaseMapMainFragment<*, *>
        map.getContent()!!.logoImage.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val dial = shadowOf(start.app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+15550100", dial.dataString)
        return (parent.get().supportFragmentManager.findFragmentByTag("CALL_FINISH") as CallFinishFragment).requireView()
    }

    @Test
    fun listeningToAnAndroidChildOpensTheSoundAroundIt() {
        LauncherStart().use { start ->
            val sheet = callFromTheMap(start, "android")
            assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.signalLayout).visibility)

            sheet.findViewById<View>(R.id.audioLayout).performClick()
            assertEquals(SoundActivity::class.java.name, shadowOf(start.app).nextStartedActivity.component?.className)
            parent.pause().stop().destroy()
        }
    }

    @Test
    fun aWatchIsOfferedNoLoudSignal() {
        LauncherStart().use { start ->
            val sheet = callFromTheMap(start, "watch")
            assertEquals(View.GONE, sheet.findViewById<View>(R.id.signalLayout).visibility)
            assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.audioLayout).visibility)
            parent.pause().stop().destroy()
        }
    }
}
