package org.nordatra.sound_around.parent.presentation.popups.errors

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonObject
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PlayStoreAnswers
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.experiments.buyMinutes.presentation.whenEnded.BuyLiveMinutesWhenEndedNewFragment
import org.nordatra.app.finishLeftoverWork
import org.nordatra.app.waitFor
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.backendstub.SoundEndpoints
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.sound_around.parent.R
import org.nordatra.sound_around.parent.api.LiveInteractor
import org.nordatra.sound_around.parent.api.LiveStarter
import org.nordatra.sound_around.parent.api.LiveState
import org.nordatra.sound_around.parent.presentation.SoundActivity
import org.nordatra.sound_around.parent.presentation.navigation.LiveRouter
import org.nordatra.sound_around.parent.presentation.navigation.UsageChecker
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
import org.nordatra.support.api.SupportScreenName
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The popups of the sound screen that LiveRouter opens: the live session's errors (mic busy as the root's presenter
 * routes the server's refusal), the minutes paywall on start with none left, the welcome and the first gift; with
 * the app's graph and the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class LiveErrorPopupsTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server
    private val accountId: String
    private val token: String

    init {
        token = TodoRepositoryTest.signIn(server, TodoRepositoryTest.approvedChild(CHILD, "Anna") { add("settings", JsonObject()) }, selected = CHILD)
        accountId = server.account(token)!!.id
    }

    /** The sound screen as the records function opens it: LiveRouter starts SoundActivity and shows its root there. */
    private fun openSoundScreen(): FragmentActivity {
        val host = Robolectric.buildActivity(MainActivity::class.java).setup()
        KoinJavaComponent.get<LiveStarter>(LiveStarter::class.java).startFunction(host.get(), "map")
        val sound = Robolectric.buildActivity(SoundActivity::class.java, shadowOf(host.get()).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return sound
    }

    private inline fun <reified T : Fragment> popup(activity: FragmentActivity): View =
        activity.supportFragmentManager.fragments.filterIsInstance<T>().single().requireView()

    /**
     * The router's live errors over the sound screen: a child who switched sound off gets the article on talking it
     * over with the child, no microphone permission the help centre tagged with the live error, and "try again" on
     * no internet listens again.
     */
    @Test
    fun liveErrorsOpenTheirPopupsOverTheSoundScreen() {
        server.part(SoundEndpoints::class.java).addLiveSeconds(accountId, 60)
        val interactor = KoinJavaComponent.get<LiveInteractor>(LiveInteractor::class.java)
        interactor.invalidateLiveSecondsSync()
        val sound = openSoundScreen()
        val router = KoinJavaComponent.get<LiveRouter>(LiveRouter::class.java)

        router.showLiveError(LiveError.ForbiddenByChild)
        shadowOf(Looper.getMainLooper()).idle()
        popup<ForbiddenByChildFragment>(sound).findViewById<TextView>(R.id.firstButton).performClick()
        val article = shadowOf(sound).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, article.action)
        assertTrue(article.dataString!!.contains("/blog/en/"))

        router.showLiveError(LiveError.NoMicPermission)
        shadowOf(Looper.getMainLooper()).idle()
        popup<NoMicPermissionFragment>(sound).findViewById<TextView>(R.id.getHelpButton).performClick()
        assertEquals(SupportScreenName.ERROR_LIVE.value, shadowOf(sound).nextStartedActivity.getStringExtra("ar"))

        router.showLiveError(LiveError.NoInternet)
        shadowOf(Looper.getMainLooper()).idle()
        popup<NoInternetFragment>(sound).findViewById<TextView>(R.id.try_again_button).performClick()
        repeat(200) {
            if (interactor.observeState().blockingFirst() == LiveState.Playing) return@repeat
            Thread.sleep(50)
        }
        assertEquals(LiveState.Playing, interactor.observeState().blockingFirst())
        interactor.stop()
    }

    private fun collapsed(popup: View) =
        BottomSheetBehavior.from(popup.findViewById<View>(R.id.behaviorView)).state == BottomSheetBehavior.STATE_COLLAPSED

    /**
     * Start on the sound screen while another session still listens to the child: the server refuses, the root's
     * presenter hands the error to the router, which shows the mic-busy popup; "try again" is refused again.
     */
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
        val sound = openSoundScreen()
        sound.findViewById<View>(R.id.start).performClick()
        repeat(400) {
            if (sound.supportFragmentManager.fragments.any { it is MicBusyFragment }) return@repeat
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val busy = popup<MicBusyFragment>(sound)
        val errors = interactor.observeErrors().test()

        busy.findViewById<TextView>(R.id.firstButton).performClick()

        errors.awaitCount(1)
        errors.assertValues(LiveError.MicBusy)
        assertTrue(collapsed(busy))
        other.close(1000, null)
    }

    /** Start with no minutes left for the child: the live minutes buyer shows the when-ended paywall over the sound screen. */
    @Test
    fun startWithNoMinutesOpensTheMinutesPaywall() {
        // The buyer shows it once the store's minute packs and month are loaded (BuyLiveMinutesWhenEndedTest's store).
        BillingClient.store = object : PlayStoreAnswers {
            override fun products(type: String, ids: List<String>) =
                ids.filter { (type == BillingClient.SkuType.SUBS) == it.endsWith("_live_minutes_month") }.map { id ->
                    """{"productId":"$id","type":"$type","title":"$id","price":"${'$'}2.99","price_currency_code":"USD","price_amount_micros":2990000}"""
                }
        }
        try {
            val sound = openSoundScreen()
            finishLeftoverWork()
            sound.findViewById<View>(R.id.start).performClick()
            waitFor("the minutes paywall", Duration.ofMillis(50)) {
                sound.supportFragmentManager.fragments.any { it is BuyLiveMinutesWhenEndedNewFragment }
            }
        } finally {
            BillingClient.store = object : PlayStoreAnswers {}
        }
    }

    /** The welcome popup over the sound screen's first opening shows the notice in the US; "got it" closes it. */
    @Test
    fun welcomeShowsTheNoticeInTheUs() {
        server.account(token)!!.children.single().getAsJsonObject("settings")
            .add("reg_ipc", JsonObject().apply { addProperty("value", "US") })
        KoinJavaComponent.get<ChildrenInteractor>(ChildrenInteractor::class.java).forceUpdateSync()
        val welcome = popup<WelcomePopupFragment>(openSoundScreen())
        assertEquals(View.VISIBLE, welcome.findViewById<View>(R.id.reminderBlock).visibility)

        welcome.findViewById<TextView>(R.id.firstButton).performClick()

        assertTrue(collapsed(welcome))
    }

    /**
     * The sound screen's first opening brings the first gift over its root (no minutes given before, outside the
     * onboarding experiment); picking it up closes it, and the gift counts as had.
     */
    @Test
    fun initialGiftPickedUp() {
        val gift = popup<InitialGiftFragment>(openSoundScreen())

        gift.findViewById<View>(R.id.next).performClick()

        assertTrue(collapsed(gift))
        assertTrue(KoinJavaComponent.get<UsageChecker>(UsageChecker::class.java).isInitialMinutesGiftShown)
    }

    private companion object {
        const val CHILD = "c1"
    }
}
