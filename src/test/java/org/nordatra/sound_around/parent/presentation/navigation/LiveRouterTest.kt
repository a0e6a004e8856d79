package org.nordatra.sound_around.parent.presentation.navigation

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.activityes.MinutesGiftActivity
import org.nordatra.app.experiments.minutesForShare.MinutesForSharePopup
import org.nordatra.experiments.Experiments
import org.nordatra.app.functions.Functions
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.auth.UserManager
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.billing.domain.MinutesBuyer
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.sound_around.parent.api.LiveError
import org.nordatra.sound_around.parent.api.LiveStarter
import org.nordatra.sound_around.parent.api.SharerForMinutesGift
import org.nordatra.sound_around.parent.R
import org.nordatra.sound_around.parent.presentation.SoundActivity
import org.nordatra.sound_around.parent.presentation.popups.minutesGiftForRecordDisabling.RecordDisabledFragment
import org.nordatra.uikit.combos.universalBlock.UniversalBlock
import org.nordatra.soundaround.parent.presentation.popups.errors.micBusy.MicBusyFragment
import org.nordatra.sound_around.parent.presentation.popups.agreement.AgreementFragment
import org.nordatra.sound_around.parent.presentation.popups.errors.connectFailed.ConnectFailedFragment
import org.nordatra.sound_around.parent.api.LiveInteractor
import org.nordatra.backendstub.SoundEndpoints
import org.nordatra.support.api.SupportScreenName
import org.nordatra.sound_around.parent.presentation.popups.errors.stoppedByChild.StoppedByChildFragment
import org.nordatra.sound_around.parent.presentation.popups.minutesGiftForRate.MinutesGiftForRateFragment
import org.nordatra.sound_around.parent.presentation.root.RootFragment
import org.nordatra.sound_around.parent.presentation.root.bluetoothIndicator.BluetoothIndicatorFragment
import org.nordatra.soundaround.parent.presentation.root.controls.ControlsFragment
import org.nordatra.soundaround.parent.presentation.root.wave.WaveFragment
import org.nordatra.sound_around.parent.presentation.root.minutes.MinutesFragment
import org.nordatra.soundaround.parent.presentation.root.minutesGift.MinutesGiftFragment
import org.nordatra.sound_around.parent.presentation.welcome.WelcomePopupFragment
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.AudioDeviceInfoBuilder

/**
 * The sound-around screen, opened as the parent opens the records function for a child: LiveRouter starts
 * SoundActivity and shows the root screen there once the activity is up, with the welcome popup the first time;
 * the live errors open their popups.
 */
@RunWith(RobolectricTestRunner::class)
class LiveRouterTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server
    private val account by lazy { server.account(TodoRepositoryTest.signIn(server))!! }

    init {
        account.children += TodoRepositoryTest.approvedChild(CHILD, "Mia", "android")
        // The minutes-sharing experiment's "new" group (sharing without the landing page), fixed when the children come.
        server.features.add(JsonObject().apply {
            addProperty("feature_name", "android_experiment_GMD_32053_minutes_sharing_without_landing")
            addProperty("enabled", true)
            addProperty("is_active", true)
            addProperty("group", "new")
            addProperty("distribution_event", "launch")
        })
        KoinJavaComponent.get<Experiments>(Experiments::class.java).onTriggerSync()
        KoinJavaComponent.get<ChildrenInteractor>(ChildrenInteractor::class.java).forceUpdateSync()
        KoinJavaComponent.get<ChildrenUtils>(ChildrenUtils::class.java).selectChild(CHILD)
    }

    @Test
    fun theRecordsFunctionOpensTheSoundScreenWithItsRootAndWelcome() {
        val child = KoinJavaComponent.get<ChildrenUtils>(ChildrenUtils::class.java).getChildByChildId(CHILD)!!
        val host = Robolectric.buildActivity(MainActivity::class.java).setup()
        Functions.openFunctionOrShowActivation(host.get(), Functions.FUNC_RECORDS, child, "map")
        val started = shadowOf(host.get()).nextStartedActivity
        assertEquals(SoundActivity::class.java.name, started.component!!.className)
        assertEquals("map", started.getStringExtra("referer"))
        // The router's minutes buyer resolves (App's graph: the store and the paywall starter).
        assertTrue(KoinJavaComponent.get<MinutesBuyer>(MinutesBuyer::class.java) is org.nordatra.app.experiments.buyMinutes.MinutesBuyerImpl)
        // So does its sharer (the app's, over the web popups): for an Android child off German networks the free
        // minutes link is the fixed one, so sharing for minutes is on until the feedback minutes are granted.
        val sharer = KoinJavaComponent.get<SharerForMinutesGift>(SharerForMinutesGift::class.java)
        assertTrue(sharer is org.nordatra.app.activityes.web.SharerForMinutesGiftImpl)
        assertTrue(sharer.isSharingAllowed())

        val sound = Robolectric.buildActivity(SoundActivity::class.java, started).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val shown = sound.get().supportFragmentManager.fragments
        assertTrue(shown.toString(), shown.any { it is RootFragment })
        assertTrue(shown.toString(), shown.any { it is WelcomePopupFragment })

        // The root holds its parts: the minutes panel shows the balance (none yet, so the paywall's "no minutes"),
        // the gift banner offers minutes for rating the app, which is not rated for them yet.
        val parts = shown.filterIsInstance<RootFragment>().single().childFragmentManager.fragments
        val panel = parts.filterIsInstance<MinutesFragment>().single().requireView()
        assertEquals("00", panel.findViewById<TextView>(R.id.minutes).text.toString())
        assertEquals(sound.get().getString(R.string.no_minutes), panel.findViewById<TextView>(R.id.statusText).text.toString())
        val gift = parts.filterIsInstance<MinutesGiftFragment>().single().requireView()
        assertEquals(View.VISIBLE, gift.visibility)
        assertEquals(sound.get().getString(R.string.sound_around_minutes_unlimited_gift_rate_label),
            gift.findViewById<TextView>(R.id.title).text.toString())
        gift.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(sound.get().supportFragmentManager.fragments.any { it is MinutesGiftForRateFragment })

        // The controls offer start, not stop; the wave shows the silence; the Bluetooth indicator says nothing until
        // headphones connect while the screen is up.
        val controls = parts.filterIsInstance<ControlsFragment>().single().requireView()
        assertTrue(controls.findViewById<View>(R.id.start).isClickable)
        assertFalse(controls.findViewById<View>(R.id.stop).isClickable)
        val wave = parts.filterIsInstance<WaveFragment>().single().requireView()
        assertEquals(View.VISIBLE, wave.findViewById<View>(R.id.no_sound_wave_lottie_view).visibility)
        val bluetooth = parts.filterIsInstance<BluetoothIndicatorFragment>().single().requireView().findViewById<TextView>(R.id.text)
        assertTrue(bluetooth.text.isEmpty())
        val audio = sound.get().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        shadowOf(audio).setOutputDevices(listOf(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP).build()))
        sound.get().sendBroadcast(Intent(BluetoothDevice.ACTION_ACL_CONNECTED))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(sound.get().getString(R.string.bluetooth_connected), bluetooth.text.toString())

        // A live error while the screen is up opens its popup over it.
        KoinJavaComponent.get<LiveRouter>(LiveRouter::class.java).showLiveError(LiveError.MicBusy)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(sound.get().supportFragmentManager.fragments.any { it is MicBusyFragment })
        sound.pause().stop().destroy()
        host.pause().stop().destroy()
    }

    /**
     * An account given minutes for the switched-off recording (its "new_sound_bonus_popup" setting) sees that popup
     * with the minutes once, before the welcome; seeing it marks the setting shown (-1), so it does not come again.
     */
    @Test
    fun theRecordDisabledBonusShowsOnceWithItsMinutes() {
        val users = KoinJavaComponent.get<UserManager>(UserManager::class.java)
        users.user!!.setSetting("new_sound_bonus_popup", "30")
        val usage = KoinJavaComponent.get<UsageChecker>(UsageChecker::class.java)
        assertTrue(usage.isRecordDisabledPopupNeeded)

        val host = Robolectric.buildActivity(MainActivity::class.java).setup()
        // As the records function starts it (the functions list keeps one records function for the app's life).
        KoinJavaComponent.get<LiveStarter>(LiveStarter::class.java).startFunction(host.get(), "map")
        val sound = Robolectric.buildActivity(SoundActivity::class.java, shadowOf(host.get()).nextStartedActivity).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val popup = sound.get().supportFragmentManager.fragments.filterIsInstance<RecordDisabledFragment>().single()
        val bonus = popup.requireView().findViewById<UniversalBlock>(R.id.minutesBlock)
        assertEquals(View.VISIBLE, bonus.visibility)
        assertEquals(sound.get().getString(R.string.minutes_present, 30),
            bonus.findViewById<TextView>(org.nordatra.styles.parent.R.id.title).text.toString())
        assertEquals("-1", users.user!!.getSetting("new_sound_bonus_popup"))
        assertFalse(usage.isRecordDisabledPopupNeeded)
        sound.pause().stop().destroy()
        host.pause().stop().destroy()
    }

    /**
     * Sharing the app for minutes: in the experiment's "new" group (set up above) an Android child's parent gets the minutes-for-share
     * popup straight away (no landing page), which lists the installed messengers in its order and shares to one
     * directly or through the system's share sheet; a watch's parent gets the minutes gift screen, which opens the
     * share sheet with the same text.
     */
    @Test
    fun sharingForMinutesOpensThePopupOrTheGiftScreen() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.viber.voip"
            applicationInfo = ApplicationInfo().apply { packageName = "com.viber.voip" }
        })
        val host = Robolectric.buildActivity(MainActivity::class.java).setup()
        KoinJavaComponent.get<LiveStarter>(LiveStarter::class.java).startFunction(host.get(), "map")
        val sound = Robolectric.buildActivity(SoundActivity::class.java, shadowOf(host.get()).nextStartedActivity).setup()
        shadowOf(Looper.getMainLooper()).idle()

        val router = KoinJavaComponent.get<LiveRouter>(LiveRouter::class.java)
        router.showGetMinutesForAppShare()
        shadowOf(Looper.getMainLooper()).idle()
        val popup = sound.get().supportFragmentManager.fragments.filterIsInstance<MinutesForSharePopup>().single().requireView()
        val first = popup.findViewById<View>(org.nordatra.app.R.id.app_item_1)
        assertEquals(View.VISIBLE, first.visibility)
        assertEquals(View.GONE, popup.findViewById<View>(org.nordatra.app.R.id.app_item_2).visibility)
        first.performClick()
        val direct = shadowOf(sound.get()).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, direct.action)
        assertEquals("com.viber.voip", direct.`package`)
        popup.findViewById<View>(org.nordatra.app.R.id.share_button).performClick()
        val chooser = shadowOf(sound.get()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertEquals(direct.getStringExtra(Intent.EXTRA_TEXT), text)

        // A watch's parent.
        account.children += TodoRepositoryTest.approvedChild("13", "Leo", "watch")
        KoinJavaComponent.get<ChildrenInteractor>(ChildrenInteractor::class.java).forceUpdateSync()
        KoinJavaComponent.get<ChildrenUtils>(ChildrenUtils::class.java).selectChild("13")
        router.showGetMinutesForAppShare()
        shadowOf(Looper.getMainLooper()).idle()
        val giftIntent = shadowOf(sound.get()).nextStartedActivity
        assertEquals(MinutesGiftActivity::class.java.name, giftIntent.component!!.className)
        val gift = Robolectric.buildActivity(MinutesGiftActivity::class.java, giftIntent).setup()
        val giftChooser = shadowOf(gift.get()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, giftChooser.action)
        assertEquals(text, giftChooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        assertTrue(gift.get().isFinishing)
        sound.pause().stop().destroy()
        host.pause().stop().destroy()
    }

    /**
     * The root's agreement link opens the agreement popup, which names the child, and the child's stopping the sound
     * opens its popup over the screen: both presenters come from App's graph (LiveModule).
     */
    @Test
    fun theAgreementAndTheChildsStopOpenOverTheSoundScreen() {
        val host = Robolectric.buildActivity(MainActivity::class.java).setup()
        KoinJavaComponent.get<LiveStarter>(LiveStarter::class.java).startFunction(host.get(), "map")
        val sound = Robolectric.buildActivity(SoundActivity::class.java, shadowOf(host.get()).nextStartedActivity).setup()
        shadowOf(Looper.getMainLooper()).idle()

        sound.get().findViewById<View>(R.id.agreement).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val agreement = sound.get().supportFragmentManager.fragments.filterIsInstance<AgreementFragment>().single()
        assertEquals(sound.get().getString(R.string.agreement_text_p1, "Mia", sound.get().getString(R.string.they)),
            agreement.requireView().findViewById<TextView>(R.id.paragraph1).text.toString())

        KoinJavaComponent.get<LiveRouter>(LiveRouter::class.java).showLiveError(LiveError.StoppedByChild)
        shadowOf(Looper.getMainLooper()).idle()
        val stopped = sound.get().supportFragmentManager.fragments.filterIsInstance<StoppedByChildFragment>().single()
        assertEquals(sound.get().getString(R.string.stopped_by_child_title_she, "Mia"),
            stopped.requireView().findViewById<TextView>(R.id.title).text.toString())
        sound.pause().stop().destroy()
        host.pause().stop().destroy()
    }

    /**
     * A session the server cannot connect (the child is no longer on the account) ends in the connect-failed popup over
     * the sound screen, whose help opens the support page for the recording error.
     */
    @Test
    fun aFailedConnectionOpensItsPopup() {
        server.part(SoundEndpoints::class.java).addLiveSeconds(account.id, 60)
        KoinJavaComponent.get<LiveInteractor>(LiveInteractor::class.java).invalidateLiveSecondsSync()
        account.children.clear()
        val host = Robolectric.buildActivity(MainActivity::class.java).setup()
        KoinJavaComponent.get<LiveStarter>(LiveStarter::class.java).startFunction(host.get(), "map")
        val sound = Robolectric.buildActivity(SoundActivity::class.java, shadowOf(host.get()).nextStartedActivity).setup()
        shadowOf(Looper.getMainLooper()).idle()

        sound.get().findViewById<View>(R.id.start).performClick()
        val deadline = System.currentTimeMillis() + 20_000
        while (sound.get().supportFragmentManager.fragments.none { it is ConnectFailedFragment } &&
            System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val popup = sound.get().supportFragmentManager.fragments.filterIsInstance<ConnectFailedFragment>().single()
        popup.requireView().findViewById<View>(R.id.secondButton).performClick()
        val help = shadowOf(sound.get()).nextStartedActivity
        assertEquals(SupportScreenName.LIVE_RECORD_ERROR.value, help.getStringExtra("ar"))
        sound.pause().stop().destroy()
        host.pause().stop().destroy()
    }

    private companion object {
        const val CHILD = "12"
    }
}
