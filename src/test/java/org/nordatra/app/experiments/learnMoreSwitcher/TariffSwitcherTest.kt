package org.nordatra.app.experiments.learnMoreSwitcher

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.analytics.domain.model.AnalyticsSystem
import org.nordatra.app.LauncherStart
import org.nordatra.app.R
import org.nordatra.app.databinding.FragmentLearnMoreSwitcherBinding
import org.nordatra.app.experiments.monthInFirstDayExperiment.firstDay.MonthInFirstDayActivity
import org.nordatra.app.experiments.monthInFirstDayExperiment.firstDay.card.MonthInFirstDayFragment
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.stopTestKoin
import org.nordatra.experiment_utils.AppPreferencesProvider
import org.nordatra.experiments.ExperimentOffersProvider
import org.nordatra.experiments.Experiments
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.paywalls.PaywallStarter
import org.nordatra.paywalls.experiments.SwitcherInTariffExperiment
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TariffSwitcherTest {

    private class RecordingTracker : AnalyticsTracker {
        val events = mutableListOf<AnalyticsEvent.Map>()
        @Deprecated("Use track(event: AnalyticsEvent) instead")
        override fun track(event: AnalyticsEvent, analyticsSystems: List<AnalyticsSystem>) {
            events += event as AnalyticsEvent.Map
        }
        override fun trackSync(event: AnalyticsEvent): Boolean = true
    }

    private fun offers(vararg groups: Pair<String, String>) = object : ExperimentOffersProvider {
        override fun getGroup(experimentId: String): String? = groups.toMap()[experimentId]
        override fun getConfig(experimentId: String): String? = null
    }

    private fun switcher(offers: ExperimentOffersProvider, mcc: Int, tracker: RecordingTracker): SwitcherInTariffExperiment {
        val koin = GlobalContext.get()
        val appPreferences = koin.get<AppPreferencesProvider>()
        val preferences = object : AppPreferencesProvider by appPreferences {
            override fun getMcc(): Int = mcc
        }
        return SwitcherInTariffExperiment(offers, koin.get(), preferences, tracker)
    }

    @After
    fun tearDown() = stopTestKoin()

    @Test
    fun eitherPartsNewGroupShowsTheSwitcherAndOnlyAUsSimOffersEmergencyDispatch() {
        // App's own graph: the served experiments list places this user in neither part.
        val fromApp = GlobalContext.get().get<SwitcherInTariffExperiment>()
        assertFalse(fromApp.shouldShowSwitcherInTariff())

        val part2 = "android_experiment_GMD_31448_toggle_for_premium_plan_part_2"
        assertTrue(switcher(offers(part2 to "new"), 250, RecordingTracker()).shouldShowSwitcherInTariff())
        assertFalse(switcher(offers(part2 to "control"), 250, RecordingTracker()).shouldShowSwitcherInTariff())
        assertTrue(switcher(offers(), 311, RecordingTracker()).isEmergencyDispatchAllowed())
        assertFalse(switcher(offers(), 250, RecordingTracker()).isEmergencyDispatchAllowed())

        // The plan toggle is reported as on/off, not as a boolean.
        val tracker = RecordingTracker()
        switcher(offers(), 250, tracker).trackBuyScreenTogglePlan("parent_activity", "first_day", true)
        assertEquals("buy_screen_toggle_plan", tracker.events.single().action)
        assertEquals("on", tracker.events.single().additionalData["state"])
    }

    @Test
    fun theLearnMorePagerShowsEachBenefitCardAndBackClosesIt() {
        LauncherStart().use { start ->
            start.server.account(TodoRepositoryTest.signIn(start.server))!!.children.add(JsonObject().apply {
                addProperty("childId", "5150")
                addProperty("status", "approved")
                addProperty("name", "Mia")
                addProperty("deviceType", "android")
            })
            // The served experiments list places this user in the switcher's new group.
            start.server.features.add(JsonObject().apply {
                addProperty("feature_name", "android_experiment_GMD_31448_toggle_for_premium_plan_part_2")
                addProperty("enabled", true)
                addProperty("is_active", true)
                addProperty("group", "new")
                addProperty("distribution_event", "launch")
            })
            val koin = GlobalContext.get()
            koin.get<ChildrenInteractor>().forceUpdateSync()
            koin.get<Experiments>().onTriggerSync()

            // A first-day push opens the month-in-first-day paywall; its card carries the switcher.
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            koin.get<PaywallStarter>().showSubscriptionPaywall(activity, "push_first_day", childId = "5150", firstDay = true)
            val paywall = Robolectric.buildActivity(MonthInFirstDayActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
            shadowOf(Looper.getMainLooper()).idle()
            val card = paywall.get().supportFragmentManager.findFragmentByTag(MonthInFirstDayFragment.TAG)!!
            card.requireView().findViewById<View>(R.id.learn_more).performClick()
            paywall.get().supportFragmentManager.executePendingTransactions()
            // The pager lays its cards out as frames come.
            start.runFor(500)

            val fragment = paywall.get().supportFragmentManager.findFragmentByTag(LearnMoreSwitcherFragment.TAG)!!
            val binding = FragmentLearnMoreSwitcherBinding.bind(fragment.requireView())
            val pager: ViewPager2 = binding.learnMoreViewPager
            // Outside the US: driver protection, the phone shield and data security, no emergency card.
            assertEquals(3, pager.adapter!!.itemCount)
            val firstCard = fragment.childFragmentManager.fragments.filterIsInstance<LearnMoreCardFragment>().first()
            assertEquals(
                paywall.get().getString(R.string.care_premium_benefit_driver_protect_title),
                firstCard.requireView().findViewById<TextView>(R.id.learn_more_title).text.toString()
            )

            binding.backButton.performClick()
            paywall.get().supportFragmentManager.executePendingTransactions()
            assertNull(paywall.get().supportFragmentManager.findFragmentByTag(LearnMoreSwitcherFragment.TAG))
            assertTrue(card.isAdded)
            paywall.pause().stop().destroy()
        }
    }
}
