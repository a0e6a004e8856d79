package org.nordatra.sound_around.parent.presentation.popups.errors

import android.content.Context
import android.content.Intent
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.stopTestKoin
import org.nordatra.backendstub.BackendStubServer
import org.nordatra.backendstub.SoundEndpoints
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.sound_around.parent.R
import org.nordatra.sound_around.parent.api.LiveInteractor
import org.nordatra.sound_around.parent.api.LiveState
import org.nordatra.sound_around.parent.presentation.popups.errors.forbiddenByChild.ForbiddenByChildFragment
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

    private val server = BackendStubServer().start().apply { useAsApiHost() }
    private val app = RuntimeEnvironment.getApplication() as App
    private val accountId: String

    init {
        stopTestKoin()
        app.initialize()
        val account = server.account(TodoRepositoryTest.signIn(server))!!
        accountId = account.id
        account.children.add(JsonObject().apply {
            addProperty("childId", CHILD)
            addProperty("status", "approved")
            addProperty("name", "Anna")
            add("settings", JsonObject())
        })
        KoinJavaComponent.get<ChildrenInteractor>(ChildrenInteractor::class.java).forceUpdateSync()
        KoinJavaComponent.get<ChildrenUtils>(ChildrenUtils::class.java).selectChild(CHILD)
    }

    @After
    fun tearDown() {
        server.close()
        stopTestKoin()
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
        assertEquals(SupportScreenName.ERROR_LIVE.value, opened.getStringExtra("reason"))
    }

    /** With Bluetooth headphones on, the sound screen says so. */
    @Test
    fun bluetoothHeadphonesShown() {
        val audio = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        shadowOf(audio).setOutputDevices(listOf(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP).build()))

        val activity = show(BluetoothIndicatorFragment())

        assertEquals(app.getString(R.string.bluetooth_connected), activity.findViewById<TextView>(R.id.text).text.toString())
    }

    private companion object {
        const val CHILD = "c1"
    }
}
