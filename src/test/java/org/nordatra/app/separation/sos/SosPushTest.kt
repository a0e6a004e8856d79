package org.nordatra.app.separation.sos

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.firebase.messaging.FcmBroadcastProcessor
import com.google.gson.JsonObject
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.R
import org.nordatra.app.activityes.launcher.LauncherActivity
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.separation.sos.presentation.SosActivity
import org.nordatra.app.separation.sos.presentation.SosNotificationSoundManager
import org.nordatra.app.separation.sos.presentation.cancel.SosCancelledFragment
import org.nordatra.app.separation.sos.presentation.main.SosFragment
import org.nordatra.pushes.google.FcmListenerService
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

/**
 * A child's SOS push, delivered as the push service delivers it, through FcmListenerService, the push handler and the
 * push distributor to the SOS processor: the SOS screen opens where the app may start it, else the SOS notification
 * shows and the alert sounds; the child's cancelling stops the alert.
 */
@RunWith(RobolectricTestRunner::class)
class SosPushTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server
    private val app = RuntimeEnvironment.getApplication() as App
    private val notifications get() = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private val alert get() = KoinJavaComponent.get<SosNotificationSoundManager>(SosNotificationSoundManager::class.java)

    init {
        TodoRepositoryTest.signIn(server, TodoRepositoryTest.approvedChild(CHILD, "Anna") {
            addProperty("gender", "female")
            add("settings", JsonObject())
        })
        // The alert's sound plays as a one-second track.
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(1000, 0) }
    }

    private var service: ServiceController<FcmListenerService>? = null
    private var startId = 0

    /** Delivers a push as the push service does: Firebase's broadcast processor starts FcmListenerService with it. */
    private fun deliver(type: String, title: String, text: String) {
        val message = JSONObject()
            .put("loc-key", type)
            .put("loc-args", JSONArray().put(title).put(text))
            .put("data", JSONObject().put("childId", CHILD))
        val push = Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.packageName)
            .addFlags(Intent.FLAG_RECEIVER_FOREGROUND)
            .putExtra("google.message_id", "m${System.nanoTime()}")
            .putExtra("message", message.toString())
        val processed = FcmBroadcastProcessor(app).process(push)
        val queued = System.currentTimeMillis() + 30_000
        while (!processed.isComplete && System.currentTimeMillis() < queued) Thread.sleep(5)
        val started = shadowOf(app).nextStartedService
        val controller = service ?: Robolectric.buildService(FcmListenerService::class.java, started).create().also { service = it }
        controller.withIntent(started).startCommand(0, ++startId)
        val deadline = System.currentTimeMillis() + 30_000
        while (shadowOf(controller.get()).stopSelfResultId != startId && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The app in the background and no overlay permission: the SOS notification shows and the alert sounds. */
    @Test
    fun sosPushInTheBackgroundShowsTheNotificationAndTheCancelStopsTheAlert() {
        deliver("SS", "Anna", "needs help")

        val sos = shadowOf(notifications).getNotification(SOS_NOTIFICATION)
        assertNotNull(sos)
        assertEquals("FMK_CHANNEL_SOS", sos.channelId)
        assertEquals("Anna", shadowOf(sos).contentTitle)
        val opens = shadowOf(sos.contentIntent).savedIntent
        assertEquals(SosActivity::class.java.name, opens.component!!.className)
        assertEquals(CHILD, opens.getStringExtra("childId"))
        assertTrue(alert.isPlaying())

        deliver("SP", "Anna", "is fine")
        assertFalse(alert.isPlaying())
        // The cancel notification takes the SOS one's place and opens the launcher on the child.
        val cancelled = shadowOf(notifications).getNotification(SOS_NOTIFICATION)
        assertEquals("is fine", shadowOf(cancelled).contentText)
        val launcher = shadowOf(cancelled.contentIntent).savedIntent
        assertEquals(LauncherActivity::class.java.name, launcher.component!!.className)
        assertEquals(CHILD, launcher.getStringExtra("EXTRA_CHILD"))
    }

    /** A second SOS push while the first one's alert sounds: the alert goes on sounding. */
    @Test
    fun aSecondSosPushKeepsTheAlertSounding() {
        deliver("SS", "Anna", "needs help")
        assertTrue(alert.isPlaying())

        deliver("SS", "Anna", "needs help")
        assertTrue(alert.isPlaying())
    }

    /**
     * With the overlay permission the push opens the SOS screen at once (no notification): it names the child and
     * sounds the alert; the notification's tap while the alert sounds stops it.
     */
    @Test
    fun sosPushWithOverlayPermissionOpensTheSosScreen() {
        ShadowSettings.setCanDrawOverlays(true)
        deliver("SS", "Anna", "needs help")
        assertNull(shadowOf(notifications).getNotification(SOS_NOTIFICATION))
        val started = shadowOf(app).nextStartedActivity
        assertEquals(SosActivity::class.java.name, started.component!!.className)

        val screen = Robolectric.buildActivity(SosActivity::class.java, started).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = screen.get().supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<SosFragment>().single()
        val title = fragment.requireView().findViewById<TextView>(R.id.titleTextView).text.toString()
        assertEquals(app.getString(R.string.sos_header_title_twogirl, "Anna"), title)
        assertTrue(alert.isPlaying())

        // Opened again (the SOS notification's tap) while the alert sounds: the alert stops.
        Robolectric.buildActivity(SosActivity::class.java, Intent(app, SosActivity::class.java).putExtra("childId", CHILD)).setup()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(alert.isPlaying())
        screen.pause().stop().destroy()
    }

    /**
     * The child cancels the SOS while the parent has the SOS screen open (the app in the foreground): the alert stops
     * and the cancelled sheet names the child; its button shows the child on the map (the launcher, on the child).
     */
    @Test
    fun sosCancelledWhileTheScreenIsOpenShowsTheCancelledSheet() {
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        process.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        try {
            deliver("SS", "Anna", "needs help")
            val screen = Robolectric.buildActivity(SosActivity::class.java, shadowOf(app).nextStartedActivity).setup()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(alert.isPlaying())

            deliver("SP", "Anna", "is fine")
            assertFalse(alert.isPlaying())
            assertNull(shadowOf(notifications).getNotification(SOS_NOTIFICATION))
            val sheet = screen.get().supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<SosCancelledFragment>().single()
            val title = sheet.requireView().findViewById<TextView>(R.id.textTitle).text.toString()
            assertEquals(app.getString(R.string.sos_cancelled_title, "Anna"), title)

            sheet.requireView().findViewById<View>(R.id.button).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val map = shadowOf(app).nextStartedActivity
            assertEquals(LauncherActivity::class.java.name, map.component!!.className)
            assertEquals(CHILD, map.getStringExtra("EXTRA_CHILD"))
            screen.pause().stop().destroy()
        } finally {
            process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        }
    }

    /** The child's cancelling stops the screen's alert before its time runs out: the app is not started again over the sheet. */
    @Test
    fun sosCancelledWhileTheScreenIsOpenDoesNotRestartTheApp() {
        ShadowSettings.setCanDrawOverlays(true)
        deliver("SS", "Anna", "needs help")
        val screen = Robolectric.buildActivity(SosActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        shadowOf(Looper.getMainLooper()).idle()

        deliver("SP", "Anna", "is fine")
        assertNull(shadowOf(app).nextStartedActivity)
        screen.pause().stop().destroy()
    }

    /**
     * An SOS for a child who is not in the family: the screen cannot show the child, so it turns the SOS off on the
     * server, which knows no such child; the parent sees the error and the screen stays.
     */
    @Test
    fun anSosForAnUnknownChildTurnsItOffAndTellsWhenTheServerRefuses() {
        ShadowSettings.setCanDrawOverlays(true)
        val screen = Robolectric.buildActivity(SosActivity::class.java, Intent(app, SosActivity::class.java).putExtra("childId", "99")).setup()
        val deadline = System.currentTimeMillis() + 10_000
        while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(app.getString(R.string.app_error_common), ShadowToast.getTextOfLatestToast())
        assertFalse(screen.get().isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)
        screen.pause().stop().destroy()
    }

    private companion object {
        const val CHILD = "12"
        const val SOS_NOTIFICATION = 1086308935
    }
}
