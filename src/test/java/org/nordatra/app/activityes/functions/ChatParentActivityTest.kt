package org.nordatra.app.activityes.functions

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.R
import org.nordatra.app.newarch.service.navigation.Navigator
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.services.ChatTask
import org.nordatra.app.waitFor
import org.nordatra.backendstub.FeedEndpoints
import org.nordatra.backendstub.SignedinEndpoints
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.warnings.parent.api.WarningsStarter
import org.nordatra.warnings.parent.api.WarningsInteractor
import org.nordatra.warnings.parent.domain.WarningsInternalInteractor
import org.nordatra.warnings.parent.ui.nocoord.NoCoordsFragment
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The chat with a child, as the no-location warning opens it through App's ChatStarter: a ready message
 * stands in the input over the child's history from the server, and the child's unread message is told
 * apart by ChatTask.
 */
@RunWith(RobolectricTestRunner::class)
class ChatParentActivityTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server

    private val token = TodoRepositoryTest.signIn(server).also { token ->
        server.account(token)!!.children += JsonObject().apply {
            addProperty("childId", "12")
            addProperty("name", "Mia")
        }
        server.part(SignedinEndpoints::class.java).chats["12"] = mutableListOf(
            message("text", "read", "Hi Mia", parentName = "Mum", ts = "2026-12-14 10:00:00+0000"),
            message("text", "new", "At school", parentName = null, ts = "2026-12-14 10:05:00+0000"),
        )
    }

    private fun message(type: String, status: String, text: String, parentName: String?, ts: String) = JsonObject().apply {
        addProperty("type", type)
        addProperty("status", status)
        addProperty("message", text)
        addProperty("ts", ts)
        if (parentName != null) {
            addProperty("parentId", "1")
            addProperty("parentName", parentName)
        }
    }

    private inline fun <reified T : Any> koin(): T = KoinJavaComponent.get(T::class.java)

    @Test
    fun aReadyMessageOfTheNoLocationWarningOpensTheChildsChat() {
        server.part(FeedEndpoints::class.java).childReportedWarnings(token, "12", listOf("oldPhone"))
        koin<ChildrenInteractor>().forceUpdateSync()
        koin<ChildrenUtils>().selectChild("12")
        val host = Robolectric.buildActivity(MainActivity::class.java).setup()
        val navigator = koin<NavigatorHolder>().navigator as Navigator
        koin<WarningsInternalInteractor>().forceUpdate("12").blockingAwait()
        koin<WarningsStarter>().open("12", koin<WarningsInteractor>().getCurrentWarning("12").get())
        waitFor { navigator.getCurrentDialog()?.view != null }

        val ready = (navigator.getCurrentDialog() as NoCoordsFragment).requireView().findViewById<TextView>(R.id.whereAreYouTextView)
        ready.performClick()
        val started = shadowOf(host.get()).nextStartedActivity
        assertEquals(ChatParentActivity::class.java.name, started.component?.className)

        val chat = Robolectric.buildActivity(ChatParentActivity::class.java, started).setup()
        val recycler = chat.get().findViewById<RecyclerView>(R.id.recycler)
        waitFor { (recycler.adapter?.itemCount ?: 0) > 0 }
        assertEquals("Mia", chat.get().findViewById<androidx.appcompat.widget.Toolbar>(R.id.chat_parent_toolbar).title)
        assertEquals(ready.text.toString(), chat.get().findViewById<TextView>(R.id.input).text.toString())
        assertEquals(2, recycler.adapter!!.itemCount)
        assertEquals(View.GONE, chat.get().findViewById<View>(R.id.empty).visibility)
        chat.pause().stop().destroy()
        host.pause().stop().destroy()
    }

    @Test
    fun onlyTheChildsUnreadMessageCountsAsNew() {
        assertEquals(false, ChatTask.hashNewMessages("12"))
        koin<ChildrenInteractor>().forceUpdateSync()
        ChatTask.load("12")
        // The load waits its turn on the app's one API thread, behind what earlier tests queued there.
        val deadline = System.currentTimeMillis() + 30_000
        while (!ChatTask.hashNewMessages("12") && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals(true, ChatTask.hashNewMessages("12"))

        // The parent's own unread message is no news.
        server.part(SignedinEndpoints::class.java).chats["12"] =
            mutableListOf(message("text", "new", "Call me", parentName = "Mum", ts = "2026-12-14 11:00:00+0000"))
        ChatTask.load("12")
        val until = System.currentTimeMillis() + 30_000
        while (ChatTask.hashNewMessages("12") && System.currentTimeMillis() < until) Thread.sleep(20)
        assertEquals(false, ChatTask.hashNewMessages("12"))
    }
}
