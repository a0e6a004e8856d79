package org.nordatra.app.experiments.buyMinutes

import java.time.Duration
import android.view.ViewGroup
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PlayStoreAnswers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.experiments.buyMinutes.presentation.whenEnded.BuyLiveMinutesWhenEndedNewFragment
import org.nordatra.app.failedScreenPayment.FailedPurchaseFragment
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.sound_around.parent.api.LiveError
import org.nordatra.sound_around.parent.api.LiveStarter
import org.nordatra.sound_around.parent.presentation.SoundActivity
import org.nordatra.sound_around.parent.presentation.navigation.LiveRouter
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The live minutes running out on the sound screen: the live router asks the minutes buyer, which shows the
 * when-ended paywall with the store's minute packs and the unlimited month; a pack the store refuses closes it
 * onto the payment-failed sheet.
 */
@RunWith(RobolectricTestRunner::class)
class BuyLiveMinutesWhenEndedTest {

    @get:Rule
    val backend = AppWithBackend()

    init {
        TodoRepositoryTest.signIn(backend.server, TodoRepositoryTest.approvedChild("12", "Mia", "android"), selected = "12")
    }

    @After
    fun tearDown() {
        BillingClient.store = object : PlayStoreAnswers {}
    }

    @Test
    fun noSecondsLeftShowsTheMinutePacksAndARefusedPackEndsOnTheFailedSheet() {
        // This test's store sells the minutes: the month as a subscription, the packs as products (and still
        // refuses every purchase).
        BillingClient.store = object : PlayStoreAnswers {
            override fun products(type: String, ids: List<String>) =
                ids.filter { (type == BillingClient.SkuType.SUBS) == it.endsWith("_live_minutes_month") }.map { id ->
                    """{"productId":"$id","type":"$type","title":"$id","price":"${'$'}2.99","price_currency_code":"USD","price_amount_micros":2990000}"""
                }
        }
        val host = Robolectric.buildActivity(MainActivity::class.java).setup()
        KoinJavaComponent.get<LiveStarter>(LiveStarter::class.java).startFunction(host.get(), "map")
        val sound = Robolectric.buildActivity(SoundActivity::class.java, shadowOf(host.get()).nextStartedActivity).setup()
        fun sheet() = sound.get().supportFragmentManager.fragments.filterIsInstance<BuyLiveMinutesWhenEndedNewFragment>().firstOrNull()

        KoinJavaComponent.get<LiveRouter>(LiveRouter::class.java).showLiveError(LiveError.NoSeconds)
        waitFor("the when-ended paywall", Duration.ofMillis(50)) { sheet()?.view != null }
        val products = sheet()!!.requireView().findViewById<ViewGroup>(org.nordatra.app.R.id.liveMinutesProducts)
        assertEquals(3, products.childCount)
        // The small pack: 30 minutes at the store's price.
        val small = products.getChildAt(0)
        assertEquals(sound.get().getString(org.nordatra.app.R.string.button_minutes_packet, 30),
            small.findViewById<TextView>(org.nordatra.R.id.title).text.toString())

        small.performClick()
        waitFor("the failed sheet", Duration.ofMillis(50)) {
            sound.get().supportFragmentManager.fragments.any { it is FailedPurchaseFragment }
        }
        assertTrue(sheet() == null)
        assertFalse(sound.get().isFinishing)
        sound.pause().stop().destroy()
        host.pause().stop().destroy()
    }
}
