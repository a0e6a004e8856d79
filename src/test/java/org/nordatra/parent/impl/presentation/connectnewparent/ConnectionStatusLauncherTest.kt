package org.nordatra.parent.impl.presentation.connectnewparent

import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.LauncherStart
import org.nordatra.app.R
import org.nordatra.app.activityes.addchild.SelectDeviceActivity
import org.nordatra.app.activityes.launcher.LauncherActivity
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.family.parent.ChildrenInteractor
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.lifecycle.ViewModelProvider
import org.junit.Assert.assertFalse
import org.nordatra.parent.impl.presentation.connectnewparent.newparent.approveawait.ApproveAwaitEvent
import org.nordatra.parent.impl.presentation.connectnewparent.newparent.approveawait.ApproveAwaitFragment
import org.nordatra.parent.impl.presentation.connectnewparent.newparent.approveawait.ApproveAwaitViewModel
import org.nordatra.parent.impl.presentation.connectnewparent.newparent.parentrejected.ParentRejectedEvent
import org.nordatra.parent.impl.presentation.connectnewparent.newparent.parentrejected.ParentRejectedViewModel
import org.nordatra.support.errorsscreen.presentation.fragment.ErrorFragment
import org.robolectric.shadows.ShadowNetworkCapabilities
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

    /** Signs a parent in with one child of [status] on the server; the account's children. */
    private fun LauncherStart.childWithStatus(status: String): MutableList<JsonObject> {
        val child = JsonObject().apply {
            addProperty("childId", "5150")
            addProperty("id", "r5150")
            addProperty("status", status)
            addProperty("name", "Mia")
            addProperty("deviceType", "android")
        }
        val children = server.account(TodoRepositoryTest.signIn(server))!!.children
        children.add(child)
        GlobalContext.get().get<ChildrenInteractor>().forceUpdateSync()
        return children
    }

    private fun LauncherStart.relaunch(): ActivityController<LauncherActivity> {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        return Robolectric.buildActivity(LauncherActivity::class.java, intent).setup()
    }

    private inline fun <reified T> LauncherStart.waitForScreen(launcher: LauncherActivity, tries: Int = 40): T? {
        repeat(tries) {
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
            val child = start.childWithStatus("tie_pending_approve").single()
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
            assertEquals("org.nordatra.app.activityes.parent.oldui.ParentActivity", next?.component?.className)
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

    @Test
    fun cancellingTheWaitAsksFirstAndAChildTheServerNoLongerHoldsGivesTheServerError() {
        LauncherStart().use { start ->
            val children = start.childWithStatus("tie_pending_approve")
            val launcher = start.relaunch()
            val screen = start.waitForScreen<ApproveAwaitFragment>(launcher.get())!!
            val viewModel = ViewModelProvider(screen)[ApproveAwaitViewModel::class.java]

            // Cancelling asks first; keeping the wait closes the question again.
            viewModel.obtainEvent(ApproveAwaitEvent.ShowApproveCancelConnection)
            assertTrue(viewModel.viewState.value.showApproveCancelConnection)
            viewModel.obtainEvent(ApproveAwaitEvent.KeepConnection)
            start.runFor(500)
            assertFalse(viewModel.viewState.value.showApproveCancelConnection)

            // The connection was dropped on the server meanwhile: confirming the cancel fails there.
            children.clear()
            viewModel.obtainEvent(ApproveAwaitEvent.ApproveCancelConnection)
            val error = start.waitForScreen<ErrorFragment>(launcher.get())
            assertNotNull("the server error screen", error)
            assertFalse(viewModel.viewState.value.loading)
            launcher.pause().stop().destroy()
        }
    }

    @Test
    fun connectingAgainOfflineShowsTheNoInternetScreenAndKeepsTheChild() {
        LauncherStart().use { start ->
            val children = start.childWithStatus("tie_rejected_by_time")
            val launcher = start.relaunch()
            val screen = start.waitForScreen<ParentRejectedFragment>(launcher.get())!!
            val viewModel = ViewModelProvider(screen)[ParentRejectedViewModel::class.java]

            val connectivity = start.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance())
            viewModel.obtainEvent(ParentRejectedEvent.ConnectAnotherChild)

            assertNotNull("the no-internet screen", start.waitForScreen<ErrorFragment>(launcher.get()))
            assertEquals(1, children.size)
            assertFalse(viewModel.viewState.value.loading)
            launcher.pause().stop().destroy()
        }
    }

    @Test
    fun connectingAnotherChildAfterARejectionRemovesItAndOpensDeviceSelection() {
        LauncherStart().use { start ->
            val children = start.childWithStatus("tie_rejected_by_parent")
            val launcher = start.relaunch()
            val screen = start.waitForScreen<ParentRejectedFragment>(launcher.get())!!
            val viewModel = ViewModelProvider(screen)[ParentRejectedViewModel::class.java]

            // Online, the child is removed on the server; with no child left, the screen closes for device selection.
            val connectivity = start.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val online = ShadowNetworkCapabilities.newInstance()
            shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
            viewModel.obtainEvent(ParentRejectedEvent.ConnectAnotherChild)
            var next: String? = null
            repeat(40) {
                if (next == null) {
                    start.runFor(500)
                    next = listOf(launcher.get(), start.activity).firstNotNullOfOrNull {
                        generateSequence { shadowOf(it).nextStartedActivity }
                            .map { intent -> intent.component?.className }
                            .firstOrNull { name -> name == SelectDeviceActivity::class.java.name }
                    }
                }
            }
            assertEquals(SelectDeviceActivity::class.java.name, next)
            assertTrue(children.isEmpty())
            assertNull(start.waitForScreen<ErrorFragment>(launcher.get(), tries = 1))
            launcher.pause().stop().destroy()
        }
    }
}
