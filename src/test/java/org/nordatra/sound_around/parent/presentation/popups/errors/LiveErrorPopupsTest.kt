package org.nordatra.sound_around.parent.presentation.popups.errors

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.backendstub.SoundEndpoints
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.sound_around.parent.R
import org.nordatra.sound_around.parent.api.LiveInteractor
import org.nordatra.sound_around.parent.api.LiveState
import com.google.android.material.bottomsheet.BottomSheetBehavior
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocketListener
import org.nordatra.sound_around.parent.api.LiveError
import org.nordatra.sound_around.parent.presentation.popups.errors.forbiddenByChild.ForbiddenByChildFragment
import org.nordatra.soundaround.parent.presentation.popups.errors.micBusy.MicBusyFragment
import org.nordatra.sound_around.parent.presentation.popups.initialMinutesGift.InitialGiftFragment
import org.nordatra.sound_around.parent.presentation.welcome.WelcomePopupFragment
import org.nordatra.sound_around.parent.presentation.popups.errors.noInternet.NoInternetFragment
import org.nordatra.sound_around.parent.presentation.popups.errors.noMicPermission.NoMicPermissionFragment
import org.nordatra.sound_around.parent.presentation.root.bluetoothIndicator.BluetoothIndicatorFragment
import org.nordatra.support.api.SupportScreenName
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.AudioDeviceInfoBuilder

/**
 * The popups the live session's errors open, and the Bluetooth indicator of the sound screen, shown as
 * the sound-around router shows them, with the app's graph and the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class LiveErrorPopupsTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server
    private val app = RuntimeEnvironment.getApplication() as App
    private val accountId: String
    private val token: String

    init {
        token = TodoRepositoryTest.signIn(server, TodoRepositoryTest.approvedChild(CHILD, "Anna") { add("settings", JsonObject()) }, selected = CHILD)
        accountId = server.account(token)!!.id
    }

    private fun show(popup: Fragment): FragmentActivity {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, popup).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /** "Try again" on the no-internet popup starts listening again. */
    @Test
    fun noInternetTryAgainListens() {
        server.part(SoundEndpoints::class.java).addLiveSeconds(accountId, 60)
        val interactor = KoinJavaComponent.get<LiveInteractor>(LiveInteractor::class.java)
        interactor.invalidateLiveSecondsSync()
        val activity = show(NoInternetFragment.newInstance())

        activity.findViewById<TextView>(R.id.try_again_button).performClick()

        repeat(200) {
            if (interactor.observeState().blockingFirst() == LiveState.Playing) return@repeat
            Thread.sleep(50)
        }
        assertEquals(LiveState.Playing, interactor.observeState().blockingFirst())
        interactor.stop()
    }

    /** The popup of a child who switched sound off opens the article on talking it over with the child. */
    @Test
    fun forbiddenByChildOpensTheArticle() {
        val activity = show(ForbiddenByChildFragment.newInstance())

        activity.findViewById<TextView>(R.id.firstButton).performClick()

        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertTrue(opened.dataString!!.contains("/blog/en/"))
    }

    /** "Get help" on the no-microphone popup opens the help centre for the child, tagged with the live error. */
    @Test
    fun noMicPermissionOpensHelp() {
        val activity = show(NoMicPermissionFragment.newInstance())

        activity.findViewById<TextView>(R.id.getHelpButton).performClick()

        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(SupportScreenName.ERROR_LIVE.value, opened.getStringExtra("ar"))
    }

    /** With Bluetooth headphones on, the sound screen says so. */
    @Test
    fun bluetoothHeadphonesShown() {
        val audio = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        shadowOf(audio).setOutputDevices(listOf(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP).build()))

        val activity = show(BluetoothIndicatorFragment())

        assertEquals(app.getString(R.string.bluetooth_connected), activity.findViewById<TextView>(R.id.text).text.toString())
    }

    /** Headphones connected while the sound screen is up: the indicator's receiver hears it and the screen says so. */
    @Test
    fun bluetoothHeadphonesConnectedLater() {
        val activity = show(BluetoothIndicatorFragment())
        val text = activity.findViewById<TextView>(R.id.text)
        assertTrue(text.text.isEmpty())

        val audio = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        shadowOf(audio).setOutputDevices(listOf(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BLUETOOTH_SCO).build()))
        app.sendBroadcast(Intent(BluetoothDevice.ACTION_ACL_CONNECTED))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(app.getString(R.string.bluetooth_connected), text.text.toString())
    }

    private fun collapsed(activity: FragmentActivity) =
        BottomSheetBehavior.from(activity.findViewById<android.view.View>(R.id.behaviorView)).state == BottomSheetBehavior.STATE_COLLAPSED

    /** "Try again" while another session still listens to the child: the server refuses again, the microphone is busy. */
    @Test
    fun micBusyTryAgainWhileBusy() {
        server.part(SoundEndpoints::class.java).addLiveSeconds(accountId, 60)
        val interactor = KoinJavaComponent.get<LiveInteractor>(LiveInteractor::class.java)
        interactor.invalidateLiveSecondsSync()
        val other = OkHttpClient().newWebSocket(
            Request.Builder().url("https://${server.host}/sound/live?u=$token&childId=$CHILD").build(),
            object : WebSocketListener() {}
        )
        repeat(100) { if (server.part(SoundEndpoints::class.java).liveChildren().isEmpty()) Thread.sleep(50) }
        val errors = interactor.observeErrors().test()
        val activity = show(MicBusyFragment.createInstance())

        activity.findViewById<TextView>(R.id.firstButton).performClick()

        errors.awaitCount(1)
        errors.assertValues(LiveError.MicBusy)
        assertTrue(collapsed(activity))
        other.close(1000, null)
    }

    /** The welcome popup shows the notice to a parent whose child is in the US, and "got it" closes it. */
    @Test
    fun welcomeShowsTheNoticeInTheUs() {
        server.account(token)!!.children.single().getAsJsonObject("settings")
            .add("reg_ipc", JsonObject().apply { addProperty("value", "US") })
        KoinJavaComponent.get<ChildrenInteractor>(ChildrenInteractor::class.java).forceUpdateSync()
        val activity = show(WelcomePopupFragment.newInstance())
        assertEquals(android.view.View.VISIBLE, activity.findViewById<android.view.View>(R.id.reminderBlock).visibility)

        activity.findViewById<TextView>(R.id.firstButton).performClick()

        assertTrue(collapsed(activity))
    }

    /** Picking up the first gift closes its popup. */
    @Test
    fun initialGiftPickedUp() {
        val activity = show(InitialGiftFragment())

        activity.findViewById<android.view.View>(R.id.next).performClick()

        assertTrue(collapsed(activity))
    }

    private companion object {
        const val CHILD = "c1"
    }
}
