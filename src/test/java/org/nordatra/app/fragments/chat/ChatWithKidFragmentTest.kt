package org.nordatra.app.fragments.chat

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.LauncherStart
import org.nordatra.app.R
import org.nordatra.app.activityes.parent.common.BaseParentActivity
import org.nordatra.app.activityes.parent.oldui.ParentActivity
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.backendstub.MapsEndpoints
import org.nordatra.backendstub.SignedinEndpoints
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.family.parent.ChildrenInteractor
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The chat with a child, screen 6, as the parent screen's Chat tab opens it: the child's history from the server. */
@RunWith(RobolectricTestRunner::class)
class ChatWithKidFragmentTest {

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    private fun message(status: String, text: String, parentName: String?, ts: String) = JsonObject().apply {
        addProperty("type", "text")
        addProperty("status", status)
        addProperty("message", text)
        addProperty("ts", ts)
        if (parentName != null) {
            addProperty("parentId", "1")
            addProperty("parentName", parentName)
        }
    }

    @Test
    fun theParentScreensChatTabOpensTheChildsChatWithItsHistory() {
        LauncherStart().use { start ->
            val token = TodoRepositoryTest.signIn(start.server, TodoRepositoryTest.approvedChild("5150", "Mia", "android"))
            MapsEndpoints.of(start.server).childReported(token, "5150", MapsEndpoints.Point(55.751, 37.618, System.currentTimeMillis(), "walk"))
            start.server.part(SignedinEndpoints::class.java).chats["5150"] = mutableListOf(
                message("read", "Hi Mia", parentName = "Mum", ts = "2026-12-14 10:00:00+0000"),
                message("new", "At school", parentName = null, ts = "2026-12-14 10:05:00+0000"),
            )
            GlobalContext.get().get<ChildrenInteractor>().forceUpdateSync()
            BaseParentActivity.launch(start.activity, "test", null, "5150")
            val parent = Robolectric.buildActivity(ParentActivity::class.java, shadowOf(start.activity).nextStartedActivity).setup()
            start.runFor(1_000)

            val tab = parent.get().findViewById<View>(R.id.nav_bar_chat)
            assertEquals("the Chat tab shows", View.VISIBLE, tab?.visibility)
            tab.performClick()
            val opened = shadowOf(parent.get()).nextStartedActivity
            assertEquals(MainActivity::class.java.name, opened?.component?.className)
            val host = Robolectric.buildActivity(MainActivity::class.java, opened).setup()
            var chat: ChatWithKidFragment? = null
            waitFor("the child's history in the chat", Duration.ofMillis(50)) {
                chat = host.get().supportFragmentManager.all().filterIsInstance<ChatWithKidFragment>().firstOrNull()
                (chat?.view?.findViewById<RecyclerView>(R.id.recycler)?.adapter?.itemCount ?: 0) > 0
            }
            val view = chat!!.requireView()
            assertEquals("Mia", view.findViewById<Toolbar>(R.id.chat_parent_toolbar).title)
            assertEquals(2, view.findViewById<RecyclerView>(R.id.recycler).adapter!!.itemCount)
            assertEquals(View.GONE, view.findViewById<View>(R.id.empty).visibility)
            host.pause().stop().destroy()
            parent.pause().stop().destroy()
        }
    }
}
