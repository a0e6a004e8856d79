package org.nordatra.sound_around.parent.presentation.root

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.media.AudioManager
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.backendstub.SoundEndpoints
import org.nordatra.sound_around.parent.ListeningPlayerService
import org.nordatra.sound_around.parent.R
import org.nordatra.sound_around.parent.api.LiveInteractor
import org.nordatra.sound_around.parent.api.LiveStarter
import org.nordatra.sound_around.parent.api.LiveState
import org.nordatra.sound_around.parent.presentation.SoundActivity
import org.nordatra.sound_around.parent.tools.StripProgressBarView
import org.nordatra.sound_around.parent.presentation.common.views.RoundButton
import android.widget.TextView
import org.nordatra.soundaround.parent.presentation.root.controls.ControlsFragment
import org.nordatra.sound_around.parent.presentation.root.minutes.MinutesFragment
import org.nordatra.app.utils.rate.app.RateAppUtils
import org.nordatra.soundaround.parent.presentation.root.minutesGift.MinutesGiftFragment
import org.nordatra.soundaround.parent.presentation.root.wave.WaveFragment
import org.nordatra.app.waitFor
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowView

/**
 * The parts of the sound screen with the app's graph and the backend stand-in, each in the root that LiveRouter opens
 * (LiveRouterTest checks what they show first).
 */
@RunWith(RobolectricTestRunner::class)
class SoundScreenPartsTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server
    private val app = RuntimeEnvironment.getApplication() as App
    private val interactor: LiveInteractor

    init {
        val token = TodoRepositoryTest.signIn(server, TodoRepositoryTest.approvedChild("c1", "Anna", "android") { add("settings", JsonObject()) }, selected = "c1")
        server.part(SoundEndpoints::class.java).addLiveSeconds(server.account(token)!!.id, 120)
        interactor = KoinJavaComponent.get<LiveInteractor>(LiveInteractor::class.java).apply { invalidateLiveSecondsSync() }
    }

    @After
    fun tearDown() {
        interactor.stop()
    }

    /** The sound screen as the records function opens it, and its root's part [T]. */
    private inline fun <reified T : Fragment> partOfTheSoundScreen(): View {
        val host = Robolectric.buildActivity(MainActivity::class.java).setup()
        KoinJavaComponent.get<LiveStarter>(LiveStarter::class.java).startFunction(host.get(), "map")
        val sound = Robolectric.buildActivity(SoundActivity::class.java, shadowOf(host.get()).nextStartedActivity).setup().get()
        settle()
        return sound.supportFragmentManager.fragments.filterIsInstance<RootFragment>().single()
            .childFragmentManager.fragments.filterIsInstance<T>().single().requireView()
    }

    private fun settle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitForState(state: LiveState) = waitFor("$state") { interactor.observeState().blockingFirst() == state }

    /** Start listens to the child, the speaker button plays loud, stop ends the session and brings start back. */
    @Test
    fun controlsStartSwitchAndStop() {
        val controls = partOfTheSoundScreen<ControlsFragment>()
        val start = controls.findViewById<RoundButton>(R.id.start)
        val stop = controls.findViewById<RoundButton>(R.id.stop)
        val speaker = controls.findViewById<RoundButton>(R.id.speaker)

        start.performClick()
        waitForState(LiveState.Playing)
        settle()
        assertTrue(stop.isClickable)
        assertFalse(start.isClickable)

        speaker.performClick()
        assertTrue((app.getSystemService(Context.AUDIO_SERVICE) as AudioManager).isSpeakerphoneOn)
        assertEquals(app.getString(R.string.silent_mode), speaker.text.toString())

        stop.performClick()
        waitForState(LiveState.Stopped)
        settle()
        assertTrue(start.isClickable)
    }

    /** Start brings up the player service as the screen starts it, in the foreground with the sound-around notification. */
    @Test
    fun startPutsThePlayerServiceInTheForeground() {
        partOfTheSoundScreen<ControlsFragment>().findViewById<RoundButton>(R.id.start).performClick()
        waitForState(LiveState.Playing)

        val started = shadowOf(app).nextStartedService
        assertEquals(ListeningPlayerService::class.java.name, started.component?.className)
        val service = Robolectric.buildService(ListeningPlayerService::class.java, started).create().get()
        assertFalse(shadowOf(service).isForegroundStopped)
        assertEquals(ListeningPlayerService.foregroundId, shadowOf(service).lastForegroundNotificationId)
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(ListeningPlayerService.foregroundId)
        assertEquals(app.getString(R.string.sound_around_notification_title), shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(app.getString(R.string.app_title_1), shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
    }

    /** The wave shows while the child's sound plays, and the silence animation while it does not. */
    @Test
    fun waveFollowsTheSound() {
        val part = partOfTheSoundScreen<WaveFragment>()
        val wave = part.findViewById<View>(R.id.waveForm)
        val silence = part.findViewById<View>(R.id.no_sound_wave_lottie_view)

        interactor.start()
        waitForState(LiveState.Playing)
        settle()

        assertEquals(View.VISIBLE, wave.visibility)
        assertEquals(View.INVISIBLE, silence.visibility)
    }

    /** Two minutes left are low: the panel says so in red; once the sound plays it counts down as playing. */
    @Test
    fun minutesPanelShowsALowBalanceAndPlaying() {
        val panel = partOfTheSoundScreen<MinutesFragment>()
        val status = panel.findViewById<TextView>(R.id.statusText)
        assertEquals("02", panel.findViewById<TextView>(R.id.minutes).text.toString())
        assertEquals("00", panel.findViewById<TextView>(R.id.seconds).text.toString())
        assertEquals(app.getString(R.string.low_minutes), status.text.toString())
        assertEquals(app.getColor(R.color.legacy_red_base), status.currentTextColor)

        interactor.start()
        waitForState(LiveState.Playing)
        settle()
        assertEquals(app.getString(R.string.playing), status.text.toString())
    }

    /** The connecting strip shows each new progress at once, its own width staying the same: a quarter, then a half. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun connectingStripFollowsTheProgress() {
        // The strip sets its bar's width as it draws, so the screen's frames are drawn here.
        ShadowView.setUseRealDrawTraversals(true)
        try {
            val strip = partOfTheSoundScreen<MinutesFragment>().findViewById<StripProgressBarView>(R.id.stripProgressBar)
            strip.visibility = View.VISIBLE
            strip.update(0.25f)
            settle()
            strip.update(0.5f)
            settle()
            assertEquals(strip.width / 2, strip.findViewById<View>(R.id.strip_progress_view).width)
        } finally {
            ShadowView.setUseRealDrawTraversals(false)
        }
    }

    /** The free-minutes banner, which offers minutes for rating the app first (LiveRouterTest), offers minutes for sharing it once it is rated for them. */
    @Test
    fun giftBannerOffersSharingOnceRated() {
        val title = partOfTheSoundScreen<MinutesGiftFragment>().findViewById<TextView>(R.id.title)

        KoinJavaComponent.get<RateAppUtils>(RateAppUtils::class.java).setAppWasRatedForMinutes()
        settle()
        assertEquals(app.getString(org.nordatra.strings.R.string.gift_get_free_minutes_suggestion), title.text.toString())
    }
}
