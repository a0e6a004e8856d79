package org.nordatra.paywalls

import android.content.Context
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PlayStoreAnswers
import io.reactivex.Observable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.classes.price_group.PriceGroupManager
import org.nordatra.app.experiments.buyMinutes.MinutesBuyerImpl
import org.nordatra.app.newarch.screen.watchpopuponboarding.WatchOnboardingHelper
import org.nordatra.app.newarch.screen.watchpopuponboarding.model.WatchOnboardingType
import org.nordatra.app.stopTestKoin
import org.nordatra.db.KeyValue
import org.nordatra.utils.Const
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.billing.domain.billingInformation.BillingInformation
import org.nordatra.billing.domain.billingInformation.BillingInformationState
import org.nordatra.billing.domain.external.AppSkuDetails
import org.nordatra.child.api.ChildParams
import org.nordatra.child.api.ChildProvider
import org.nordatra.experiment_utils.AppPreferencesProvider
import org.nordatra.experiments.ExperimentOffersProvider
import org.nordatra.family.parent.Child
import org.nordatra.paywalls.experiments.MtsLandingOnEnterExperiment
import org.nordatra.paywalls.experiments.PaywallWithDetailsExperiment
import org.nordatra.paywalls.starter.PaywallsPreferences
import org.nordatra.paywalls.starter.PaywallsStarter
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment

/**
 * Which paywall PaywallStarterImpl opens. Its navigator's screens and the paywall container are
 * not in the build yet, so the navigator and the container are recorded here; billing, the
 * experiments and the preferences are App's.
 */
@RunWith(RobolectricTestRunner::class)
class PaywallStarterRulesTest {

    private val opened = mutableListOf<String>()

    private val navigator = object : PaywallNavigator {
        override fun navigateShowMinutesPaywall(context: Context, productsToPurchase: List<AppSkuDetails>, referrer: String, from: String, productsWithDiscount: List<AppSkuDetails>) { opened += "minutes:${productsToPurchase.map { it.fmkSku }}+${productsWithDiscount.size}" }
        override fun navigateShowMinutesWhenEndedPaywall(context: Context, productsToPurchase: List<AppSkuDetails>, referrer: String, from: String) { opened += "minutes_ended:${productsToPurchase.size}" }
        override fun navigateShowWatchOnboardingFragment(context: Context, params: Map<String, Any?>, type: String) { opened += "watch_onboarding:$type" }
        override fun navigateShowMtsJuniorPaywallFragment(context: Context, params: HashMap<String, Any>) { opened += "mts_junior" }
        override fun navigatePaywallAfterFullRegFragment(context: Context, params: HashMap<String, Any>) { opened += "after_full_reg" }
        override fun navigateRedesignV1PaywallSecondDayPaywall(context: Context, params: Map<String, Any?>) { opened += "second_day:${params["ar"]}" }
        override fun navigatePaywallBeforePersonalization(context: Context, params: Map<String, Any?>) { opened += "before_personalization" }
        override fun navigateTariffsPaywallWithEmergencyFirstDay(context: Context, params: Map<String, Any?>) { opened += "emergency_first_day" }
        override fun navigateTariffsPaywallWithEmergencySecondDay(context: Context, params: Map<String, Any?>) { opened += "emergency_second_day" }
        override fun navigateMonthInFirstDayPaywall(context: Context, params: Map<String, Any?>) { opened += "month_in_first_day:${params["ar"]}" }
    }

    private val container = object : PaywallsStarter {
        override fun showPaywall(context: Context, referrer: String) { opened += "details:$referrer" }
        override fun createPromoFragment(source: String, referrer: String) = javax.inject.Provider<androidx.fragment.app.Fragment> { error("no banner here") }
        override fun open(paywallMode: unnamed.PaywallTrigger, referrer: String, onPaywallClosed: ((unnamed.CloseResult) -> Unit)?) { opened += "open:$referrer" }
        override fun openPaywall(trigger: unnamed.PaywallTrigger, analyticsParams: unnamed.ReferrerInfo, context: Context?, paywallClosedCallback: ((unnamed.CloseResult) -> Unit)?) { opened += "open:${analyticsParams.referrer}" }
        override fun openPaywall(trigger: unnamed.PaywallTrigger, entryPoint: String, context: Context?, paywallClosedCallback: ((unnamed.CloseResult) -> Unit)?) { opened += "open:$entryPoint" }
        override fun start(trigger: unnamed.PaywallTrigger, referrer: unnamed.ReferrerInfo): unnamed.FragmentHolder = error("no banner here")
        override fun isOpened(): Boolean = false
    }

    private val preferences = object : PaywallsPreferences {
        var paymentScreenShown = false
        override fun setBuyOnFirstPaywall() {}
        override fun setFirstTariffScreenWasShown() {}
        override fun setCloseFirstPaywall() {}
        override fun setFirstPaymentScreenWasShown() { paymentScreenShown = true }
        override fun wasFirstPaymentScreenShown(): Boolean = paymentScreenShown
    }

    private val phone = Child("12").apply { deviceType = Child.DEVICE_ANDROID }
    private val watch = Child("13").apply { deviceType = Child.DEVICE_WATCH }

    private val children = object : ChildProvider {
        override val allApproved: List<ChildParams> = listOf(phone, watch)
        override val firstChild: ChildParams = phone
        override val current: ChildParams = phone
        override fun hasCurrent(): Boolean = true
        override val childrenSize: Int = 2
        override fun getById(childId: String): ChildParams? = allApproved.firstOrNull { it.childId == childId }
        override fun observeChanged(): Observable<List<ChildParams>> = Observable.just(allApproved)
        override fun isAppRemoved(childRelationId: String): Boolean = false
        override fun getChildSettings(childId: String, settings: String): String? = null
    }

    private val noGroups = object : ExperimentOffersProvider {
        override fun getGroup(experimentId: String): String? = null
        override fun getConfig(experimentId: String): String? = null
    }

    private fun starter(billing: BillingInformation): PaywallStarterImpl {
        val koin = GlobalContext.get()
        val appBilling = koin.get<BillingInteractor>()
        val billingInteractor = object : BillingInteractor by appBilling {
            override fun get(): BillingInformation = billing
        }
        val context = RuntimeEnvironment.getApplication()
        return PaywallStarterImpl(
            preferences,
            koin.get(),
            children,
            billingInteractor,
            navigator,
            koin.get<AppPreferencesProvider>(),
            koin.get(),
            koin.get(),
            koin.get<PaywallWithDetailsExperiment>(),
            container,
            MtsLandingOnEnterExperiment(
                noGroups, koin.get(), koin.get(), billingInteractor,
                context.getSharedPreferences("paywall_starter_rules", Context.MODE_PRIVATE)
            ) { 1L },
        )
    }

    @After
    fun tearDown() {
        BillingClient.store = object : PlayStoreAnswers {}
        stopTestKoin()
    }

    private fun idleUntil(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun anUnpaidParentGetsTheSecondDayPaywallAndAPaidOneNone() {
        val context = RuntimeEnvironment.getApplication()
        // Billing answers unpaid: outside the first day and every experiment, the second-day paywall.
        val unpaid = GlobalContext.get().get<BillingInteractor>().get()
        assertFalse(unpaid.isAppActive)
        starter(unpaid).showSubscriptionPaywall(context, "map_page_banner", childId = "12")
        assertEquals(listOf("second_day:map_page_banner"), opened)

        // A paid, non-trial subscription opens nothing; a trial still gets the paywall.
        opened.clear()
        val paid = BillingInformation(state = BillingInformationState.ACTIVE, paidTill = System.currentTimeMillis() + 86_400_000)
        assertTrue(paid.isAppActive)
        starter(paid).showSubscriptionPaywall(context, "map_page_banner", childId = "12")
        assertEquals(emptyList<String>(), opened)
        starter(paid.copy(trial = true)).showSubscriptionPaywall(context, "map_page_banner", childId = "12")
        assertEquals(listOf("second_day:map_page_banner"), opened)
    }

    @Test
    fun theFirstDayOfferOpensTheMonthPaywallAndAnUnlicensedWatchItsOnboardingOnce() {
        val context = RuntimeEnvironment.getApplication()
        val unpaid = GlobalContext.get().get<BillingInteractor>().get()
        starter(unpaid).showSubscriptionPaywall(context, "push_first_day", childId = "12", firstDay = true)
        starter(unpaid).showSubscriptionPaywall(context, "push_first_day", childId = "13", firstDay = true)
        assertEquals(listOf("month_in_first_day:push_first_day", "watch_onboarding:banner"), opened)

        // After full registration an unlicensed watch gets its first-enter onboarding, once: the
        // shown flag keeps a second registration from opening anything.
        opened.clear()
        val starter = starter(unpaid)
        starter.showPaywallAfterFullReg(context, "registration", "13")
        starter.showPaywallAfterFullReg(context, "registration", "13")
        assertEquals(listOf("watch_onboarding:first_enter"), opened)
        assertTrue(preferences.wasFirstPaymentScreenShown())
        // No child: nothing opens.
        assertFalse(starter.showPaywallAfterFullReg(context, "registration", null))
    }

    @Test
    fun theWatchBannerOnboardingTurnsIntoTheExpiredOneAfterTheTestDay() {
        val now = System.currentTimeMillis()
        KeyValue.instance().put(Const.CHILD_CREATION_TIME, now - 3_600_000L)
        assertEquals(WatchOnboardingType.BANNER, WatchOnboardingHelper.rawTypeToType(WatchOnboardingType.BANNER))
        assertTrue(WatchOnboardingHelper.getSecondsBeforeExpired() in 82_700L..82_800L)

        // A watch connected 25 hours ago has used its day; the first enter stays what it is.
        KeyValue.instance().put(Const.CHILD_CREATION_TIME, now - 25 * 3_600_000L)
        assertEquals(WatchOnboardingType.EXPIRED, WatchOnboardingHelper.rawTypeToType(WatchOnboardingType.BANNER))
        assertEquals(WatchOnboardingType.FIRST_ENTER, WatchOnboardingHelper.rawTypeToType(WatchOnboardingType.FIRST_ENTER))
        assertEquals(0L, WatchOnboardingHelper.getSecondsBeforeExpired())
    }

    @Test
    fun theMinutesPaywallWaitsForTheStoresMinutesAndShowsTheEndedOneWhenNoneAreLeft() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val unpaid = GlobalContext.get().get<BillingInteractor>().get()

        // The store stand-in sells nothing: a purchase asked for before the products load waits,
        // and no paywall opens after a load that finds none.
        val nothingSold = MinutesBuyerImpl(GlobalContext.get().get(), starter(unpaid))
        nothingSold.buyOnPrepared(activity, false, "sound_around", "minutes")
        nothingSold.prepare()
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertEquals(emptyList<String>(), opened)

        // A store that sells the price group's minutes: the waiting purchase opens the paywall for
        // minutes that ran out, then an ordinary one opens at once with the three packs.
        BillingClient.store = object : PlayStoreAnswers {
            override fun products(type: String, ids: List<String>) =
                if (type == BillingClient.SkuType.INAPP) ids.map { id ->
                    """{"productId":"$id","type":"inapp","title":"$id","price":"${'$'}4.99","price_currency_code":"USD","price_amount_micros":4990000}"""
                } else emptyList()
        }
        val buyer = MinutesBuyerImpl(GlobalContext.get().get(), starter(unpaid))
        buyer.buyOnPrepared(activity, true, "sound_around", "minutes_ended")
        buyer.prepare()
        idleUntil { opened.isNotEmpty() }
        assertEquals(listOf("minutes_ended:3"), opened)

        buyer.buyOnPrepared(activity, false, "sound_around", "minutes")
        val group = PriceGroupManager.getPriceGroup()
        assertEquals(
            "minutes:${listOf(group.liveMinutesSmall, group.liveMinutesLarge, group.liveMinutesMonth)}+1",
            opened.last()
        )
    }
}
