package org.nordatra.app.activityes.childrenList

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import android.app.Activity
import org.koin.core.context.GlobalContext
import org.nordatra.app.LauncherStart
import org.nordatra.app.R
import org.nordatra.app.activityes.childrenList.list.ChildrenAdapter
import org.nordatra.app.activityes.childrenList.list.ChildrenListItem
import org.nordatra.app.activityes.launcher.LauncherActivity
import org.nordatra.app.activityes.web.WebPopUpActivity
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.auth.UserManager
import org.nordatra.db.KeyValue
import org.nordatra.family.parent.ChildrenInteractor
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A returning parent with several children: the launcher opens the children list, which shows the
 * approved children (a connecting watch after the phones, "add another child" last) and the account's
 * promo page once, and a child's card opens its map; the list goes
 * straight to the map of an only child and back to the launcher when none is left.
 */
@RunWith(RobolectricTestRunner::class)
class ChildrenListTest {

    private fun child(id: String, device: String, status: String = "approved") =
        TodoRepositoryTest.approvedChild(id, "Child $id", device) { addProperty("status", status) }

    /** The urls of the web popups that [activity] started. */
    private fun webPopUps(activity: Activity): List<String?> =
        generateSequence { shadowOf(activity).nextStartedActivity }
            .filter { it.component?.className == WebPopUpActivity::class.java.name }
            .map { it.getStringExtra("url") }
            .toList()

    private fun LauncherStart.runUntil(done: () -> Boolean) {
        repeat(40) { if (!done()) runFor(250) }
    }

    @Test
    fun theLauncherOpensTheListAndTheListShowsTheApprovedChildren() {
        LauncherStart().use { start ->
            TodoRepositoryTest.signIn(start.server, child("21", "android"), child("22", "watch"), child("23", "android", status = "tie_pending_approve"))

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
            assertEquals(ChildrenListActivity::class.java.name, next?.component?.className)
            launcher.pause().stop().destroy()

            // The account's promo pages: "pp_" and a number names one (another "pp_" key is no page).
            val user = GlobalContext.get().get<UserManager>().user!!
            user.setSetting("pp_promo", "https://promo.invalid/none")
            user.setSetting("pp_7", "https://promo.invalid/7")

            // The list: the phone, then the watch that is still connecting, then "add another child";
            // the pending child is left out.
            val list = Robolectric.buildActivity(ChildrenListActivity::class.java, next).setup()
            val adapter = list.get().findViewById<RecyclerView>(R.id.list).adapter as ChildrenAdapter
            start.runUntil { adapter.itemCount == 3 }
            val items = adapter.currentList
            assertEquals(3, items.size)
            assertEquals("21", (items[0] as ChildrenListItem.ChildConnected).child.childId)
            assertEquals("22", (items[1] as ChildrenListItem.WatchConnecting).child.childId)
            assertTrue(items[2] is ChildrenListItem.AddAnotherChild)
            // Page 7 opened in the web popup, once (the user comes to the presenter off the main thread): it is
            // marked opened, and the list opened again shows no page.
            start.runUntil { shadowOf(list.get()).peekNextStartedActivity() != null }
            assertEquals(listOf("https://promo.invalid/7"), webPopUps(list.get()))
            assertEquals(1, KeyValue.instance().getInt("pp_o_7", 0))

            // A child's card opens that child's map (the parent screen), and the list closes.
            val rows = list.get().findViewById<RecyclerView>(R.id.list)
            rows.measure(
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
            )
            rows.layout(0, 0, 1080, 1920)
            rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            var map: Intent? = null
            start.runUntil { map != null || shadowOf(list.get()).nextStartedActivity.also { map = it } != null }
            assertEquals("org.nordatra.app.activityes.parent.oldui.ParentActivity", map?.component?.className)
            assertEquals("21", map?.getStringExtra("EXTRA_CHILD"))
            assertTrue(list.get().isFinishing)
            list.pause().stop().destroy()
            val again = Robolectric.buildActivity(ChildrenListActivity::class.java, next).setup()
            start.runFor(1000)
            assertEquals(emptyList<String>(), webPopUps(again.get()))
            again.pause().stop().destroy()
        }
    }

    @Test
    fun anOnlyApprovedChildGoesStraightToItsMapAndNoChildToTheLauncher() {
        LauncherStart().use { start ->
            val token = TodoRepositoryTest.signIn(start.server, child("31", "android"), child("32", "android", status = "tie_rejected_by_parent"))
            val children = GlobalContext.get().get<ChildrenInteractor>()

            // One approved child: the list opens its map (the parent screen) and closes.
            ChildrenListActivity.start(start.activity)
            val first = Robolectric.buildActivity(ChildrenListActivity::class.java, shadowOf(start.activity).nextStartedActivity).setup()
            var map: Intent? = null
            start.runUntil { map != null || shadowOf(first.get()).nextStartedActivity.also { map = it } != null }
            assertEquals("org.nordatra.app.activityes.parent.oldui.ParentActivity", map?.component?.className)
            assertEquals("31", map?.getStringExtra("EXTRA_CHILD"))
            assertTrue(first.get().isFinishing)
            first.pause().stop().destroy()
            // The list opens the map again when its first update came before it stopped; those starts were the
            // first list's (started activities are the app's one list under Robolectric).
            while (shadowOf(first.get()).nextStartedActivity != null) {}

            // The approved child removed from the account: no child is left to list, so the launcher opens.
            start.server.account(token)!!.children.removeIf { it.asJsonObject.get("childId").asString == "31" }
            children.forceUpdateSync()
            val second = Robolectric.buildActivity(ChildrenListActivity::class.java).setup()
            var launcher: Intent? = null
            start.runUntil { launcher != null || shadowOf(second.get()).nextStartedActivity.also { launcher = it } != null }
            assertEquals(LauncherActivity::class.java.name, launcher?.component?.className)
            second.pause().stop().destroy()
        }
    }
}
