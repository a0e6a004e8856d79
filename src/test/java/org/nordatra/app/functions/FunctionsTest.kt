package org.nordatra.app.functions

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.R
import org.nordatra.app.activityes.functions.ChatParentActivity
import org.nordatra.app.activityes.functions.HeartsActivity
import org.nordatra.app.classes.isConnectingWatch
import org.nordatra.app.classes.photoUrl
import org.nordatra.app.events.EventRouter
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.backendstub.SignedinEndpoints
import org.nordatra.base.mvp.MasterActivity
import org.nordatra.base.mvp.main_activity.MainActivity
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.urls.domain.UrlsProvider
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The functions a parent opens for a child (the event router of the feed and banners, the functions
 * list), on App's graph against the backend stand-in: a phone child with its functions, and a watch
 * that has not sent a location yet.
 */
@RunWith(RobolectricTestRunner::class)
class FunctionsTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server

    init {
        // StaticServerResource keeps the URLs provider of the first graph in the process: this test's graph is that one.
        org.nordatra.app.utils.StaticServerResource::class.java.getDeclaredField("urlsProvider").apply { isAccessible = true }
            .set(null, KoinJavaComponent.get<UrlsProvider>(UrlsProvider::class.java))
    }

    private val token = TodoRepositoryTest.signIn(
        server,
        TodoRepositoryTest.approvedChild("12", "Mia", "android") { addProperty("photo", "img/avatars/mia.png") },
        TodoRepositoryTest.approvedChild("13", "Leo", "watch"),
    )

    private fun child(id: String) = KoinJavaComponent.get<ChildrenUtils>(ChildrenUtils::class.java).getChildByChildId(id)!!

    @Test
    fun aHeartsEventOpensTheWatchsHeartsScreenWhichSendsThem() {
        val host = Robolectric.buildActivity(MainActivity::class.java).setup()
        EventRouter.showScreen(host.get(), child("13"), "FUNC_HEARTS")
        val started = shadowOf(host.get()).nextStartedActivity
        assertEquals(HeartsActivity::class.java.name, started.component?.className)

        val hearts = Robolectric.buildActivity(HeartsActivity::class.java, started).setup()
        hearts.get().findViewById<android.view.View>(R.id.ivPlus).performClick()
        hearts.get().findViewById<android.view.View>(R.id.ivPlus).performClick()
        hearts.get().findViewById<EditText>(R.id.etMessageToKid).setText("Love you")
        hearts.get().findViewById<android.view.View>(R.id.send).performClick()
        val deadline = System.currentTimeMillis() + 10_000
        while (!hearts.get().isFinishing && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(listOf(3 to "Love you"), server.part(SignedinEndpoints::class.java).heartsSent["13"])
        assertTrue(hearts.get().isFinishing)
        host.pause().stop().destroy()
    }

    @Test
    fun eventsThatNameNoFunctionOpenNothingAndLinksOpenTheBrowser() {
        val host = Robolectric.buildActivity(MainActivity::class.java).setup()
        EventRouter.showScreen(host.get(), child("12"), "advertise_spring")
        EventRouter.showScreen(host.get(), child("12"), "FUNC_UNKNOWN")
        // Hidden photos and hearts are a watch's (and hearts an iPhone's) functions: for an Android phone nothing opens.
        EventRouter.showScreen(host.get(), child("12"), "FUNC_HIDDEN_PHOTO")
        EventRouter.showScreen(host.get(), child("12"), "FUNC_HEARTS")
        assertNull(shadowOf(host.get()).nextStartedActivity)

        EventRouter.showScreen(host.get(), child("12"), "https://example.org/news")
        val browser = shadowOf(host.get()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://example.org/news", browser.dataString)
        host.pause().stop().destroy()
    }

    @Test
    fun eachDeviceGetsItsFunctionsAndAWatchWithoutLocationIsStillConnecting() {
        val phone = Functions.getFunctionsForChild(child("12"), false).map { it.functionId }
        // Without sound the chat leaves a phone's list.
        assertEquals(listOf("FUNC_ZONES", "FUNC_NOISE", "FUNC_APPS", "FUNC_TASKS", "FUNC_SETTINGS"), phone)
        assertEquals("FUNC_CHAT", Functions.getFunctionsForChild(child("12"), true)[1].functionId)

        val watch = child("13")
        assertEquals(
            listOf("FUNC_ZONES", "FUNC_EXACT_ROUTE", "FUNC_WCALL", "FUNC_HIDDEN_PHOTO", "FUNC_HEARTS", "FUNC_CHAT", "FUNC_WSETTINGS", "FUNC_APPS", "FUNC_TASKS"),
            Functions.getFunctionsForChild(watch, true).map { it.functionId }
        )
        assertTrue(watch.isConnectingWatch)
        assertEquals(false, child("12").isConnectingWatch)
        // The photo's path is dropped for the static server's file name.
        val static = KoinJavaComponent.get<UrlsProvider>(UrlsProvider::class.java).getStaticServerUrl()
        assertEquals(static + "mia.png", child("12").photoUrl)
    }

    @Test
    fun theChatAsksAParentWithoutANameForOneAndKeepsItOnTheServer() {
        val host = Robolectric.buildActivity(MasterActivity::class.java).setup()
        Functions.openFunctionOrShowActivation(host.get(), "FUNC_CHAT", child("12"), "map")
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val input = dialog.findViewById<EditText>(android.R.id.edit) ?: findEditText(dialog.window!!.decorView)!!

        // A blank name is refused and the dialog stays.
        input.setText("  ")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dialog.isShowing)
        assertEquals(host.get().getString(org.nordatra.strings.R.string.chat_08), ShadowToast.getTextOfLatestToast())

        input.setText("Mum")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        var started: Intent? = null
        val deadline = System.currentTimeMillis() + 10_000
        while (started == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            started = shadowOf(host.get()).nextStartedActivity
            Thread.sleep(20)
        }
        assertEquals(ChatParentActivity::class.java.name, started?.component?.className)
        assertEquals("Mum", server.account(token)!!.children.first { it.get("childId").asString == "12" }.get("parentName").asString)
        host.pause().stop().destroy()
    }

    private fun findEditText(view: android.view.View): EditText? = when (view) {
        is EditText -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findEditText(view.getChildAt(it)) }
        else -> null
    }
}
