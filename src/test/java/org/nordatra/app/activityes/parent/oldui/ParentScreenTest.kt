package org.nordatra.app.activityes.parent.oldui

import android.graphics.Point
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PlayStoreAnswers
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.Marker
import com.google.gson.JsonObject
import java.time.Duration
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.LauncherStart
import org.nordatra.app.activityes.launcher.LauncherActivity
import org.nordatra.app.activityes.parent.common.BaseParentActivity
import org.nordatra.app.activityes.parent.oldui.map.MapMainFragment
import org.nordatra.app.newarch.screen.kids360.OptionsSlide
import org.nordatra.app.newarch.screen.kids360.SingleSlide
import org.nordatra.app.newarch.screen.watchpopuponboarding.WatchOnboardingFragment
import org.nordatra.app.newarch.screen.watchpopuponboarding.model.WatchOnboardingType
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.backendstub.MapsEndpoints
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.paywalls.starter.internal.container.view.PaywallsContainerFragment
import org.nordatra.support.protectionlevel.internal.ProtectionLevelFragment
import org.nordatra.experiments.Experiments
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.android.controller.ActivityController
import unnamed.ChildMainPresenter
import unnamed.MapMainViewHolder
import org.nordatra.app.activityes.parent.map.childInfo.top.DetailsTopView
import org.nordatra.app.newarch.screen.historyscreen.HistoryArgs
import org.nordatra.app.separation.sos.presentation.SosNotificationSoundManager
import org.nordatra.base.mvp.main_activity.MainActivity

/**
 * A returning parent with one child: after the splash the launcher opens the parent screen, which shows
 * the child's map. Its presenters, the map's (ChildMainPresenter) with them, come from App's graph; the child's
 * pin stands where the child's phone last reported (the geo consumer SDK's locations over the geo socket, its state
 * from the child's states), and a tap on it opens the protection level in its experiment.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ParentScreenTest {

    @Test
    fun afterTheSplashTheParentScreenShowsTheChildsMap() {
        LauncherStart().use { start ->
            start.addChildThatReported()

            val intent = start.app.packageManager.getLaunchIntentForPackage(start.app.packageName)
            val launcher = Robolectric.buildActivity(LauncherActivity::class.java, intent).setup()
            var next: android.content.Intent? = null
            repeat(40) {
                if (next == null) {
                    start.runFor(500)
                    next = shadowOf(launcher.get()).nextStartedActivity
                }
            }
            assertEquals(ParentActivity::class.java.name, next?.component?.className)

            val parent = Robolectric.buildActivity(ParentActivity::class.java, next).setup()
            start.runFor(1_000)
            val map = parent.get().supportFragmentManager.findFragmentByTag("94")
            assertTrue("the child's map in the main container", map is MapMainFragment)
            assertTrue("its presenter from App's graph", (map as MapMainFragment).presenter is ChildMainPresenter)
            assertEquals(View.VISIBLE, parent.get().findViewById<View>(org.nordatra.app.R.id.bottomNavigationView).visibility)
            val pin = pinOn(parent)
            assertEquals(55.751, pin.position.latitude, 1e-9)
            assertEquals(37.618, pin.position.longitude, 1e-9)
            // No SOS: the parent screen sounds no alarm; the child's card is the map's detailed one.
            assertFalse(GlobalContext.get().get<SosNotificationSoundManager>().isPlaying())
            assertTrue(map.requireView().findViewById<ViewGroup>(org.nordatra.app.R.id.childInfo).all().any { it is DetailsTopView })
            parent.pause().stop().destroy()
            launcher.pause().stop().destroy()
        }
    }

    @Test
    fun aTapOnTheChildsPinOpensTheProtectionLevelInItsExperiment() {
        LauncherStart().use { start ->
            start.server.features.add(JsonObject().apply {
                addProperty("feature_name", "android_experiment_GMD_51161_child_protection_section_global")
                addProperty("enabled", true)
                addProperty("is_active", true)
                addProperty("group", "new")
                addProperty("distribution_event", "launch")
            })
            start.addChildThatReported()
            GlobalContext.get().get<Experiments>().onTriggerSync()
            BaseParentActivity.launch(start.activity, "test", null, "5150")
            val parent = Robolectric.buildActivity(ParentActivity::class.java, shadowOf(start.activity).nextStartedActivity).setup()

            val pin = pinOn(parent)
            assertTrue(parent.get().supportFragmentManager.all().none { it is ProtectionLevelFragment })
            val map = googleMap(parent)
            map.performClick(map.projection.toScreenLocation(pin.position).let { Point(it.x, it.y - 4) })
            waitFor("the protection level", Duration.ofMillis(50)) {
                parent.get().supportFragmentManager.all().any { it is ProtectionLevelFragment }
            }
            parent.pause().stop().destroy()
        }
    }

    /**
     * The map's promo banner embeds the paywalls' container on the parent screen, which takes its
     * store results; the licence banner's watch pop-up buys from it, and the store (unpaid) is asked.
     */
    @Test
    fun thePromoBannersPaywallsAndTheWatchPopUpsBuyRunOnTheParentScreen() {
        val launched = mutableListOf<String>()
        BillingClient.store = object : PlayStoreAnswers {
            override fun products(type: String, ids: List<String>) = if (type == BillingClient.SkuType.SUBS) ids.map { id ->
                """{"productId":"$id","type":"subs","title":"$id","price":"${'$'}9.99","price_currency_code":"USD","price_amount_micros":9990000}"""
            } else emptyList()
            override fun launch(productJson: String) = super.launch(productJson).also { launched += productJson }
        }
        try {
            LauncherStart().use { start ->
                start.addChildThatReported()
                BaseParentActivity.launch(start.activity, "test", null, "5150")
                val parent = Robolectric.buildActivity(ParentActivity::class.java, shadowOf(start.activity).nextStartedActivity).setup()
                start.runFor(1_000)
                val map = parent.get().supportFragmentManager.findFragmentByTag("94") as MapMainFragment
                map.setPromoBannerVisible(true)
                start.runFor(500)
                assertTrue(map.childFragmentManager.findFragmentByTag("promoBannerStub").let { it is PaywallsContainerFragment && it.isAdded })

                WatchOnboardingFragment.show(parent.get(), WatchOnboardingType.BANNER)
                start.runFor(1_000)
                val popUp = parent.get().supportFragmentManager.findFragmentByTag("WatchOnboardingFragment") as WatchOnboardingFragment
                popUp.requireView().findViewById<View>(org.nordatra.app.R.id.buttonLayout).performClick()
                waitFor("the store's purchase flow", Duration.ofMillis(50)) { launched.isNotEmpty() }
                assertTrue(popUp.isAdded)
                parent.pause().stop().destroy()
            }
        } finally {
            BillingClient.store = object : PlayStoreAnswers {}
        }
    }

    /** A parent offered Kids 360 as a popup gets it over the parent screen: the offer's option slide, then the list, whose button shares the offer's link. */
    @Test
    fun theKids360OfferShowsItsSlidesOverTheParentScreen() {
        LauncherStart().use { start ->
            start.addChildThatReported()
            GlobalContext.get().get<org.nordatra.auth.UserManager>().user!!.setSetting(
                org.nordatra.utils.Const.SETTING_KIDS_360, """{"option": 1, "type": "popup", "link": "https://kids.example/offer"}""")
            BaseParentActivity.launch(start.activity, "test", null, "5150")
            val parent = Robolectric.buildActivity(ParentActivity::class.java, shadowOf(start.activity).nextStartedActivity).setup()
            waitFor("the Kids 360 popup", Duration.ofMillis(50)) { parent.get().supportFragmentManager.findFragmentByTag("Kids360Fragment")?.view != null }
            val popup = parent.get().supportFragmentManager.findFragmentByTag("Kids360Fragment")!!
            val single = popup.childFragmentManager.fragments.filterIsInstance<SingleSlide>().single().requireView()
            assertEquals(start.app.getString(org.nordatra.app.R.string.popup_kids_360_title_4), single.findViewById<TextView>(org.nordatra.app.R.id.titleTextView).text.toString())

            popup.requireView().findViewById<ViewPager>(org.nordatra.app.R.id.kids360OnBoardingPager).currentItem = 1
            shadowOf(Looper.getMainLooper()).idle()
            popup.childFragmentManager.fragments.filterIsInstance<OptionsSlide>().single().requireView()
                .findViewById<View>(org.nordatra.app.R.id.aboutButton).performClick()
            val chooser = shadowOf(parent.get()).nextStartedActivity
            assertEquals("https://kids.example/offer", chooser.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)!!.getStringExtra(android.content.Intent.EXTRA_TEXT))
            parent.pause().stop().destroy()
        }
    }

    /** The map's history control opens the child's history (locked for a parent who has not bought the app); its shield the subscription's paywall. */
    @Test
    fun theMapsHistoryControlOpensTheHistoryAndItsShieldTheSubscription() {
        LauncherStart().use { start ->
            start.addChildThatReported {
                add("lastGeoData", JsonObject().apply {
                    addProperty("latitude", 55.751)
                    addProperty("longitude", 37.618)
                    addProperty("accuracy", 10)
                    addProperty("source", "gps")
                })
            }
            BaseParentActivity.launch(start.activity, "test", null, "5150")
            val parent = Robolectric.buildActivity(ParentActivity::class.java, shadowOf(start.activity).nextStartedActivity).setup()
            pinOn(parent)

            parent.get().findViewById<View>(org.nordatra.app.R.id.imageViewMapMainShowHistory).performClick()
            val history = shadowOf(parent.get()).nextStartedActivity
            assertEquals(65, history.getIntExtra(MainActivity.BUNDLE_SCREEN_ID, 0))
            assertEquals("5150", ((history.getSerializableExtra(MainActivity.BUNDLE_ARGUMENTS) as HistoryArgs).args).childId)

            parent.get().findViewById<View>(org.nordatra.app.R.id.imageViewMapMainShield).performClick()
            waitFor("the subscription's paywall", Duration.ofMillis(50)) {
                parent.get().supportFragmentManager.findFragmentByTag("PaywallContainerFirstDayFragment") is PaywallsContainerFragment
            }
            parent.pause().stop().destroy()
        }
    }

    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).all() } } ?: emptyList())

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    /** A signed-in parent with one Android child, whose phone has reported one point. */
    private fun LauncherStart.addChildThatReported(more: JsonObject.() -> Unit = {}) {
        val token = TodoRepositoryTest.signIn(server)
        server.account(token)!!.children.add(JsonObject().apply {
            addProperty("childId", "5150")
            addProperty("status", "approved")
            addProperty("name", "Mia")
            addProperty("deviceType", "android")
            more()
        })
        MapsEndpoints.of(server).childReported(token, "5150", MapsEndpoints.Point(55.751, 37.618, System.currentTimeMillis(), "walk"))
        GlobalContext.get().get<ChildrenInteractor>().forceUpdateSync()
    }

    private fun googleMap(parent: ActivityController<ParentActivity>): GoogleMap {
        val fragment = parent.get().supportFragmentManager.findFragmentByTag("94") as MapMainFragment
        var map: GoogleMap? = null
        ((fragment.getContent() as MapMainViewHolder).mapContainer.getChildAt(0) as MapView).getMapAsync { map = it }
        shadowOf(Looper.getMainLooper()).idle()
        return map!!
    }

    /** The child's pin ("map_main_pingo"), once the map presenter has put it on the parent screen's map. */
    private fun pinOn(parent: ActivityController<ParentActivity>): Marker {
        var pin: Marker? = null
        waitFor("the child's pin", Duration.ofMillis(50)) {
            // The map comes once the screen's map view is ready.
            pin = runCatching { googleMap(parent) }.getOrNull()?.markers?.firstOrNull { it.tag == (true to "map_main_pingo") }
            pin != null
        }
        return pin!!
    }
}
