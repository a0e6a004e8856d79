package org.nordatra.app.newarch.screen.watch.videocall

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import java.time.Duration
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.R
import org.nordatra.app.activityes.childrenList.ChildrenListActivity
import org.nordatra.app.newarch.screen.watch.videocall.incoming.IncomingArguments
import org.nordatra.app.newarch.screen.watch.videocall.incoming.IncomingCallFragment
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.restartApp
import org.nordatra.app.waitFor
import org.nordatra.auth.UserManager
import org.nordatra.backendstub.AnalyticsEndpoints
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.routes.RoutesStarter
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import unnamed.Notifier

/**
 * A watch's video call to the parent, as its push's notification hands it to the children list: the list opens
 * the call (screen 87), which shows the calling child; answering it shows the in-call controls, and hanging up
 * ends the call. The watch's cancel push ends it.
 */
@RunWith(RobolectricTestRunner::class)
class IncomingCallTest {

    @get:Rule
    val backend = AppWithBackend(startApp = false)
    private val server = backend.server
    private val app = RuntimeEnvironment.getApplication() as App

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    /** Opens the watch's call as its notification does, through the children list: its screen. */
    private fun openTheCall(): IncomingCallFragment {
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(1000, 0) }
        restartApp(app)
        // The routes screens are not built, so App's graph has no RoutesStarter, which the list's informer reaches
        // through the deeplink navigator; the list never calls this one here.
        loadKoinModules(module {
            single<RoutesStarter> {
                object : RoutesStarter {
                    override fun start(context: Context, childId: String) = error("routes are not built")
                    override fun getTimelineFragmentByArguments(timelineArguments: RoutesStarter.TimelineArguments): Fragment =
                        error("routes are not built")
                }
            }
        })
        TodoRepositoryTest.signIn(
            server, TodoRepositoryTest.approvedChild("41", "Child 41", "android"), TodoRepositoryTest.approvedChild("42", "Child 42", "watch"),
        )

        // The extras the call's notification gives the launcher, which hands them on to the list.
        val intent = Intent(app, ChildrenListActivity::class.java)
            .putExtra("EXTRA_SCREEN", "SCREEN_WATCH_VIDEO_INCOMING")
            .putExtra("EXTRA_SERIALIZABLE", IncomingArguments("room-42", "42@watch", "42"))
        val list = Robolectric.buildActivity(ChildrenListActivity::class.java, intent).setup().get()
        var call: Intent? = null
        waitFor("the call's screen", Duration.ofMillis(25)) {
            generateSequence { shadowOf(list).nextStartedActivity }.firstOrNull { it.component?.className == MainActivity::class.java.name }
                ?.also { call = it } != null
        }
        val host = Robolectric.buildActivity(MainActivity::class.java, call).setup().get()
        lateinit var screen: IncomingCallFragment
        waitFor("the incoming call", Duration.ofMillis(25)) {
            host.supportFragmentManager.all().filterIsInstance<IncomingCallFragment>().singleOrNull()?.also { screen = it } != null
        }
        return screen
    }

    @Test
    fun theListOpensTheWatchsCallWhichIsAnsweredAndHungUp() {
        val screen = openTheCall()
        val view = screen.requireView()
        assertEquals("Child 42", view.findViewById<TextView>(R.id.nameTextView).text.toString())
        assertEquals(app.getString(R.string.watch_video_call_title), view.findViewById<TextView>(R.id.descriptionTextView).text.toString())

        // Answering shows the in-call controls in place of answer and dismiss.
        view.findViewById<View>(R.id.answerCall).findViewById<View>(R.id.controlImageView).performClick()
        waitFor("the in-call controls", Duration.ofMillis(25)) { view.findViewById<View>(R.id.cancelCall).visibility == View.VISIBLE }
        assertEquals(View.GONE, view.findViewById<View>(R.id.answerCall).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.dismissCall).visibility)

        // Hanging up leaves the room and ends the call.
        view.findViewById<View>(R.id.cancelCall).findViewById<View>(R.id.controlImageView).performClick()
        waitFor("the call's end", Duration.ofMillis(25)) { ShadowToast.getTextOfLatestToast() == app.getString(R.string.watch_video_call_info_call_end) }
    }

    /** The call's ringtone fades in on the alarm stream: its volume rises from 0 even where 0.7 of the maximum is below 5. */
    @Test
    fun theRingtoneFadesInAudibly() {
        val screen = openTheCall()
        val audio = app.getSystemService(AudioManager::class.java)
        waitFor("the ringtone's volume", Duration.ofMillis(25)) { screen.isResumed && audio.getStreamVolume(AudioManager.STREAM_ALARM) > 0 }
    }

    /** The watch cancelling its call (its push, as the push service hands it on) ends the call as cancelled. */
    @Test
    fun theWatchsCancelEndsTheCall() {
        openTheCall()
        val push = JSONObject().put("loc-key", "WC").put("loc-args", JSONArray())
            .put("to", GlobalContext.get().get<UserManager>().user!!.id).put("data", JSONObject().put("childId", "42"))
        GlobalContext.get().get<Notifier>().dispatch("m-cancel", mapOf("message" to push.toString()), 0, null)
        val events = server.part(AnalyticsEndpoints::class.java).events
        waitFor("the call's end", Duration.ofMillis(25)) { events.any { it.action == "video_incoming_call_canceled" } }
    }
}
