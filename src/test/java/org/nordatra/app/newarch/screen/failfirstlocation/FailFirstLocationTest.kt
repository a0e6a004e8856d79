package org.nordatra.app.newarch.screen.failfirstlocation

import android.content.Intent
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.LauncherStart
import org.nordatra.app.R
import org.nordatra.app.waitFor
import org.nordatra.app.activityes.launcher.LauncherActivity
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.family.parent.ChildrenUtils
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/**
 * Screen 66, which the wait for a child's first location opens when no location came in time: the
 * trash button removes the selected child on the server and starts the app over from the launcher; a
 * removal the server refuses leaves the screen, with an error toast.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FailFirstLocationTest {

    @Test
    fun theTrashButtonRemovesTheChildAndStartsOverUnlessTheServerRefuses() {
        LauncherStart().use { start ->
            val child = TodoRepositoryTest.approvedChild("5150", "Mia", "android") { addProperty("id", "r77") }
            val account = start.server.account(TodoRepositoryTest.signIn(start.server, child, selected = "5150"))!!
            val koin = GlobalContext.get()

            // The waiting screen's presenter opens it on the navigator of the host in front.
            val navigator = koin.get<NavigatorHolder>().navigator!!
            navigator.showScreen(66)
            start.runFor(500)
            val screen = navigator.topFragment as FailFirstLocationFragment
            val trash = screen.requireView().findViewById<android.view.View>(R.id.trashButton)
            startedOver(start)

            // The server no longer knows the child: the removal fails and the screen stays.
            account.children.clear()
            trash.performClick()
            waitFor("the removal's error", Duration.ofMillis(50)) { ShadowToast.getTextOfLatestToast() == start.app.getString(R.string.app_error_common) }
            assertNull(startedOver(start))
            assertEquals("5150", koin.get<ChildrenUtils>().getSelectedChildId())

            // With the child back on the server, it is removed and the app starts over.
            account.children.add(child)
            trash.performClick()
            var next: Intent? = null
            repeat(20) {
                if (next == null) {
                    start.runFor(250)
                    next = startedOver(start)
                }
            }
            assertNotNull(next)
            assertTrue(account.children.isEmpty())
            assertEquals("", koin.get<ChildrenUtils>().getSelectedChildId())
        }
    }

    /** The launcher started again in a new task, among the activities started since the last look. */
    private fun startedOver(start: LauncherStart): Intent? {
        val shadow = shadowOf(start.activity)
        var found: Intent? = null
        while (true) {
            val intent = shadow.nextStartedActivity ?: break
            if (intent.component?.className == LauncherActivity::class.java.name &&
                intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0
            ) found = intent
        }
        return found
    }
}
