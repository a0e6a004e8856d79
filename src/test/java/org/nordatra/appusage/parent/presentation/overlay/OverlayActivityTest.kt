package org.nordatra.appusage.parent.presentation.overlay

import android.content.Intent
import android.view.View
import com.google.gson.JsonObject
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.LauncherStart
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.appusage.parent.impl.R
import org.nordatra.commonds.TextCombo
import org.nordatra.family.parent.ChildrenInteractor
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The app statistics' overlay, started as Android starts it with a child's id: its sheet names the
 * child, and "check in app" opens the child's app statistics through their deeplink and closes the
 * overlay's activity.
 */
@RunWith(RobolectricTestRunner::class)
class OverlayActivityTest {

    @Test
    fun theOverlayNamesTheChildAndCheckingInOpensTheAppAndCloses() {
        LauncherStart().use { start ->
            val token = TodoRepositoryTest.signIn(start.server)
            start.server.account(token)!!.children += JsonObject().apply {
                addProperty("childId", "61")
                addProperty("name", "Mila")
                addProperty("status", "approved")
                addProperty("deviceType", "android")
            }
            GlobalContext.get().get<ChildrenInteractor>().forceUpdateSync()
            shadowOf(start.app).clearNextStartedActivities()

            val intent = Intent(start.app, OverlayActivity::class.java).putExtra("CHILD_ID_KEY", "61")
            val controller = Robolectric.buildActivity(OverlayActivity::class.java, intent).setup()
            var sheet: OverlayFragment? = null
            repeat(80) {
                if (sheet?.view == null) {
                    start.runFor(250)
                    sheet = controller.get().supportFragmentManager.fragments
                        .flatMap { listOf(it) + it.childFragmentManager.fragments }
                        .filterIsInstance<OverlayFragment>().firstOrNull()
                }
            }
            val view = sheet!!.requireView()
            val title = view.findViewById<TextCombo>(R.id.title).getTitle().toString()
            assertTrue(title, title.contains("Mila"))

            view.findViewById<View>(R.id.buttonCheckInApp).performClick()
            repeat(80) { if (!controller.get().isFinishing) start.runFor(250) }
            assertTrue(controller.get().isFinishing)
            assertNotNull(shadowOf(start.app).nextStartedActivity)
        }
    }

    /** Started without a child's id, the overlay has nothing to show: its activity closes. */
    @Test
    fun withoutAChildTheActivityCloses() {
        LauncherStart().use { start ->
            val intent = Intent(start.app, OverlayActivity::class.java)
            val controller = Robolectric.buildActivity(OverlayActivity::class.java, intent).setup()
            assertTrue(controller.get().isFinishing)
        }
    }
}
