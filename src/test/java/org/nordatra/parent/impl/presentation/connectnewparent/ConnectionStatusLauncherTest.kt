package org.nordatra.parent.impl.presentation.connectnewparent

import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.LauncherStart
import org.nordatra.app.R
import org.nordatra.app.activityes.launcher.LauncherActivity
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.parent.impl.presentation.connectnewparent.newparent.approveawait.ApproveAwaitFragment
import org.nordatra.parent.impl.presentation.connectnewparent.newparent.parentrejected.ParentRejectedFragment
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode

/**
 * A new parent whose only child waits for its first parent's approval, or was rejected: the launcher
 * hands the child to the connection listener (ParentConnectionRouter), whose navigator shows the
 * wait-for-approval or the rejected screen instead of the parent screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ConnectionStatusLauncherTest {

    private fun LauncherStart.childWithStatus(status: String): JsonObject {
        val child = JsonObject().apply {
            addProperty("childId", "5150")
            addProperty("status", status)
            addProperty("name", "Mia")
            addProperty("deviceType", "android")
        }
        server.account(TodoRepositoryTest.signIn(server))!!.children.add(child)
        GlobalContext.get().get<ChildrenInteractor>().forceUpdateSync()
        return child
    }

    private fun LauncherStart.relaunch(): ActivityController<LauncherActivity> {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        return Robolectric.buildActivity(LauncherActivity::class.java, intent).setup()
    }

    private inline fun <reified T> LauncherStart.waitForScreen(launcher: LauncherActivity): T? {
        repeat(40) {
            val screens = launcher.supportFragmentManager.findFragmentById(R.id.screenContainer)
                ?.childFragmentManager?.fragments.orEmpty()
            screens.filterIsInstance<T>().firstOrNull()?.let { return it }
            runFor(500)
        }
        return null
    }

    @Test
    fun aPendingChildGetsTheWaitScreenAndTheParentScreenOnceApproved() {
        LauncherStart().use { start ->
            val child = start.childWithStatus("tie_pending_approve")
            val launcher = start.relaunch()

            val screen = start.waitForScreen<ApproveAwaitFragment>(launcher.get())
            assertNotNull("the wait-for-approval screen", screen)
            assertEquals(null, shadowOf(launcher.get()).peekNextStartedActivity()?.component?.className)

            // The first parent approves: the app goes on to the child's parent screen.
            child.addProperty("status", "approved")
            var next: android.content.Intent? = null
            repeat(30) {
                if (next == null) {
                    start.runFor(500)
                    next = shadowOf(launcher.get()).nextStartedActivity
                }
            }
            assertEquals("org.nordatra.app.activityes.parent.newui.ParentActivity", next?.component?.className)
            assertEquals("5150", next?.getStringExtra("EXTRA_CHILD"))
            launcher.pause().stop().destroy()
        }
    }

    @Test
    fun aRejectedChildGetsTheRejectedScreen() {
        LauncherStart().use { start ->
            start.childWithStatus("tie_rejected_by_parent")
            val launcher = start.relaunch()

            val screen = start.waitForScreen<ParentRejectedFragment>(launcher.get())
            assertNotNull("the rejected screen", screen)
            assertTrue(screen!!.view != null)
            launcher.pause().stop().destroy()
        }
    }
}
