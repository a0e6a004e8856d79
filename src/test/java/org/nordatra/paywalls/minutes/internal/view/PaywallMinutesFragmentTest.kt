package org.nordatra.paywalls.minutes.internal.view

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PlayStoreAnswers
import com.google.gson.JsonObject
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.failedScreenPayment.FailedPurchaseFragment
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.sound_around.parent.api.LiveStarter
import org.nordatra.sound_around.parent.presentation.SoundActivity
import org.nordatra.sound_around.parent.presentation.navigation.LiveRouter
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Adding minutes on the sound screen: the live router asks the minutes buyer, whose paywall navigator shows the
 * minutes paywall with the store's packs and the unlimited month between its title and its note; a pack the store
 * refuses closes it onto the payment-failed sheet.
 */
@RunWith(RobolectricTestRunner::class)
class PaywallMinutesFragmentTest {

    @get:Rule
    val backend = AppWithBackend()

    init {
        backend.server.account(TodoRepositoryTest.signIn(backend.server))!!.children += JsonObject().apply {
            addProperty("childId", "12")
            addProperty("name", "Mia")
            addProperty("status", "approved")
            addProperty("deviceType", "android")
        }
        KoinJavaComponent.get<ChildrenInteractor>(ChildrenInteractor::class.java).forceUpdateSync()
        KoinJavaComponent.get<ChildrenUtils>(ChildrenUtils::class.java).selectChild("12")
    }

    @After
    fun tearDown() {
        BillingClient.store = object : PlayStoreAnswers {}
    }

    @Test
    fun addingMinutesShowsThePacksAndARefusedPackEndsOnTheFailedSheet() {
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
        fun sheet() = sound.get().supportFragmentManager.fragments.filterIsInstance<PaywallMinutesFragment>().firstOrNull()

        KoinJavaComponent.get<LiveRouter>(LiveRouter::class.java).goBuyMinutes(false)
        waitFor("the minutes paywall", Duration.ofMillis(50)) {
            (sheet()?.view?.findViewById<RecyclerView>(org.nordatra.app.R.id.recyclerView)?.childCount ?: 0) > 0
        }
        val list = sheet()!!.requireView().findViewById<RecyclerView>(org.nordatra.app.R.id.recyclerView)
        // The title, the three packs and the note.
        assertEquals(5, list.adapter!!.itemCount)
        val title = (list.getChildAt(0) as ViewGroup).getChildAt(0) as TextView
        assertTrue(title.text.startsWith(sound.get().getString(org.nordatra.app.R.string.paywall_minutes_title)))
        val small = (list.getChildAt(1) as ViewGroup).getChildAt(0)
        assertEquals(sound.get().getString(org.nordatra.app.R.string.button_minutes_packet, 30),
            small.findViewById<TextView>(org.nordatra.R.id.title).text.toString())

        small.performClick()
        waitFor("the failed sheet", Duration.ofMillis(50)) {
            sound.get().supportFragmentManager.fragments.any { it is FailedPurchaseFragment }
        }
        waitFor("the paywall closed", Duration.ofMillis(50)) { sheet() == null }
        assertFalse(sound.get().isFinishing)
        sound.pause().stop().destroy()
        host.pause().stop().destroy()
    }
}
