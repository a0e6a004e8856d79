package org.nordatra.app.newarch.screen.watch.videocall

import android.app.AlertDialog
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.R
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.newarch.service.watch.WatchRepository
import org.nordatra.app.restartApp
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.base.navigation.BackwardCompatibilityUtils
import org.nordatra.family.parent.ChildrenInteractor
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

/**
 * The parent's video call to a watch, opened as screen 86 the way the call's permission request opens it: it
 * shows the child, signs in to the call service with the backend's token, starts the call's room and, as the
 * watch does not join within 30 s, ends as not answered.
 */
@RunWith(RobolectricTestRunner::class)
class OutgoingCallTest {

    @get:Rule
    val backend = AppWithBackend(startApp = false)
    private val server = backend.server
    private val app = RuntimeEnvironment.getApplication() as App

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    private fun awaitMain(what: String, step: Long = 25, done: () -> Boolean) {
        repeat(800) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(step))
            if (done()) return
            Thread.sleep(25)
        }
        throw AssertionError("Timed out waiting for $what")
    }

    @Test
    fun theCallShowsTheChildAndEndsUnansweredWhenTheWatchDoesNotJoin() {
        // The ringback tone plays, as on a phone (without media, MediaPlayer.create gives null).
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(600_000, 0) }
        restartApp(app)
        val account = server.account(TodoRepositoryTest.signIn(server))!!
        val childId = GlobalContext.get().get<WatchRepository>().connect("358000000000086", "+15550086").blockingGet().childId.toString()
        account.children.single { it.get("childId").asString == childId }.addProperty("name", "Leo")
        GlobalContext.get().get<ChildrenInteractor>().forceUpdateSync()

        BackwardCompatibilityUtils.showScreen(app, 86)
        val host = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        lateinit var screen: OutgoingCallFragment
        awaitMain("the call screen") {
            host.supportFragmentManager.all().filterIsInstance<OutgoingCallFragment>().singleOrNull()?.also { screen = it } != null
        }
        val texts = { listOf(R.id.nameTextView, R.id.descriptionTextView).map { screen.requireView().findViewById<TextView>(it).text.toString() } }
        assertEquals(listOf("Leo", app.getString(R.string.watch_video_call_title)), texts())

        // The watch never joins the room: 30 s after joining it, the call ends as not answered.
        awaitMain("the unanswered call's end", step = 500) {
            ShadowToast.getTextOfLatestToast() == app.getString(R.string.watch_video_call_info_call_dismiss)
        }
    }

    @Test
    fun aCallToAChildWithoutAWatchShowsTheCallsErrorAndItsOkLeaves() {
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(600_000, 0) }
        restartApp(app)
        // The only child is a phone: the backend gives no call service token for it.
        TodoRepositoryTest.signIn(server, TodoRepositoryTest.approvedChild("61", "Max", "android"))

        BackwardCompatibilityUtils.showScreen(app, 86)
        Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        awaitMain("the call's error") { (ShadowAlertDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val dialog = ShadowAlertDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.watch_video_call_error_title), shadowOf(dialog).title.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
    }
}
