package org.nordatra.app.activityes.childrenList

import android.app.Activity
import android.content.Intent
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.LauncherStart
import org.nordatra.app.activityes.childrenList.list.ChildrenListItem
import org.nordatra.app.activityes.launcher.LauncherActivity
import org.nordatra.app.activityes.parent.InformerActionDelegate
import org.nordatra.app.newarch.screen.watch.videocall.incoming.IncomingArguments
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.auth.ParentUser
import org.nordatra.backendstub.BackendStubServer
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.informer.InformerModel
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A returning parent with several children: the launcher opens the children list, and the list's
 * presenter shows the approved children (a connecting watch after the phones, "add another child"
 * last), goes straight to the map of an only child and back to the launcher when none is left.
 */
@RunWith(RobolectricTestRunner::class)
class ChildrenListTest {

    private fun BackendStubServer.addChild(token: String, id: String, device: String, status: String = "approved") {
        account(token)!!.children += JsonObject().apply {
            addProperty("childId", id)
            addProperty("name", "Child $id")
            addProperty("status", status)
            addProperty("deviceType", device)
        }
    }

    /** The list screen as the presenter drives it: what it was asked to show or open. */
    private class Screen : Activity(), ChildrenListContract.View {
        val shown = mutableListOf<List<ChildrenListItem>>()
        var openedMap: Child? = null
        var openedLauncher = false
        override fun displayItems(items: List<ChildrenListItem>) { shown += items }
        override fun hideRefreshing() = Unit
        override fun showLoader() = Unit
        override fun hideLoader() = Unit
        override fun showDeleteDialog(child: Child) = Unit
        override fun showDeleteError() = Unit
        override fun openCoppaOrMap(child: Child) { openedMap = child }
        override fun openLauncher() { openedLauncher = true }
        override fun relaunchApp() = Unit
        override fun openMenu() = Unit
        override fun openConnectChild() = Unit
        override fun openWatchConnection(childId: String?) = Unit
        override fun openSuccess() = Unit
        override fun openPromoIfNeeded(user: ParentUser) = Unit
        override fun openEmailConfirmation() = Unit
        override fun openIncomingVideoCall(arguments: IncomingArguments?) = Unit
        override fun openRoutes(childId: String) = Unit
    }

    /** The presenter with the app's own parts; only the informer's click is the test's. */
    private fun presenter(): ChildrenListPresenter {
        val koin = GlobalContext.get()
        return ChildrenListPresenter(
            koin.get(), koin.get(), koin.get(), koin.get(), koin.get(), koin.get(), koin.get(),
            koin.get(), koin.get(), koin.get(), koin.get(), koin.get(), koin.get(),
            object : InformerActionDelegate {
                override fun onInformerClicked(model: InformerModel, activity: Activity) = Unit
            },
        )
    }

    private fun LauncherStart.runUntil(done: () -> Boolean) {
        repeat(40) { if (!done()) runFor(250) }
    }

    @Test
    fun theLauncherOpensTheListAndTheListShowsTheApprovedChildren() {
        LauncherStart().use { start ->
            val token = TodoRepositoryTest.signIn(start.server)
            start.server.addChild(token, "21", "android")
            start.server.addChild(token, "22", "watch")
            start.server.addChild(token, "23", "android", status = "tie_pending_approve")
            GlobalContext.get().get<ChildrenInteractor>().forceUpdateSync()

            // The app started again: with several children and none named, the list opens.
            val intent = start.app.packageManager.getLaunchIntentForPackage(start.app.packageName)
            val launcher = Robolectric.buildActivity(LauncherActivity::class.java, intent).setup()
            var next: Intent? = null
            repeat(40) {
                if (next == null) {
                    start.runFor(500)
                    next = shadowOf(launcher.get()).nextStartedActivity
                }
            }
            assertEquals("org.nordatra.app.activityes.childrenList.ChildrenListActivity", next?.component?.className)
            launcher.pause().stop().destroy()

            // The list: the phone, then the watch that is still connecting, then "add another child";
            // the pending child is left out.
            val screen = Screen()
            val presenter = presenter()
            presenter.attach(screen)
            presenter.onStart()
            start.runUntil { screen.shown.isNotEmpty() }
            val items = screen.shown.last()
            assertEquals(3, items.size)
            assertEquals("21", (items[0] as ChildrenListItem.ChildConnected).child.childId)
            assertEquals("22", (items[1] as ChildrenListItem.WatchConnecting).child.childId)
            assertTrue(items[2] is ChildrenListItem.AddAnotherChild)
            presenter.onStop()
            presenter.detach()
        }
    }

    @Test
    fun anOnlyApprovedChildGoesStraightToItsMapAndNoChildToTheLauncher() {
        LauncherStart().use { start ->
            val token = TodoRepositoryTest.signIn(start.server)
            start.server.addChild(token, "31", "android")
            start.server.addChild(token, "32", "android", status = "tie_rejected_by_parent")
            val children = GlobalContext.get().get<ChildrenInteractor>()
            children.forceUpdateSync()

            val screen = Screen()
            val presenter = presenter()
            presenter.attach(screen)
            presenter.onStart()
            start.runUntil { screen.openedMap != null }
            assertEquals("31", screen.openedMap?.childId)
            assertTrue(screen.shown.isEmpty())
            presenter.onStop()

            // The approved child removed from the account: no child is left to list.
            start.server.account(token)!!.children.removeIf { it.asJsonObject.get("childId").asString == "31" }
            children.forceUpdateSync()
            presenter.onStart()
            start.runUntil { screen.openedLauncher }
            assertTrue(screen.openedLauncher)
            presenter.onStop()
            presenter.detach()
        }
    }
}
