package unnamed

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.App
import org.nordatra.app.restartApp
import org.nordatra.app.stopTestKoin
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * The menu's badges for a premium family whose child's phone is managed: each badge counts while
 * its condition holds and it was not used, using one zeroes only that badge and is stored for the
 * selected child only, and the purchases badge goes once purchases are prohibited.
 */
@RunWith(RobolectricTestRunner::class)
class MenuBadgeProviderTest {

    private val mdmState = MutableStateFlow(ChildMdmState(isAdultSitesBlocked = false, isPurchaseProhibited = false))

    @After
    fun tearDown() = stopTestKoin()

    private fun provider(preferencesName: String): MenuBadgeProviderImpl {
        val koin = GlobalContext.get()
        val app = RuntimeEnvironment.getApplication()
        return MenuBadgeProviderImpl(
            billingInteractor = koin.get<BillingInteractor>() as SubscriptionManager,
            childrenInteractor = koin.get(),
            upgradeToPremiumInteractor = object : UpgradeToPremiumInteractor {
                override val isPremium = true
                override val isPremiumAvailable = true
            },
            preferences = app.getSharedPreferences(preferencesName, Context.MODE_PRIVATE),
            childrenUtils = koin.get(),
            mdmFeatureProvider = object : MdmFeatureProvider {
                override fun isEnabled() = true
            },
            mdmInteractor = object : MdmInteractor {
                override fun isAdultSitesBlocked(childId: String) = mdmState.value.isAdultSitesBlocked
                override suspend fun setInAppPurchaseProhibited(childId: String, isProhibited: Boolean) {}
                override suspend fun setAdultSitesBlocked(childId: String, isBlocked: Boolean) {}
                override fun observe(childId: String): Flow<ChildMdmState> = mdmState
            },
            antiRemovalStartPointChecker = object : AntiRemovalStartPointChecker {
                override fun isStartPointReached() = false
            },
            statisticsMonetizationExperiment = object : StatisticsMonetizationExperiment {
                override fun isActive() = false
                override fun canShowPremiumOffers() = false
                override fun canShowPremiumUpgradeOffer() = false
                override fun isFirstPaywallShown() = false
                override fun shouldShowStatisticsToggle() = false
            },
            firstDayPremiumPlanV2Experiment = object : FirstDayPremiumPlanV2Experiment {
                override fun isEnabled() = false
            },
            whitelistInteractor = object : ToggleState {
                override fun isEnabled() = false
                override fun getAvailable() = object : ValueFlow<SettingsItem> {
                    override suspend fun collect(collector: FlowCollector<SettingsItem>) {}
                }
                override fun setAvailable(enabled: Boolean) {}
                override fun getCount() = 0
                override fun isUnlocked() = false
                override fun isLoading() = false
                override fun isPlaying() = false
                override fun getLimit() = 0
                override suspend fun play(enabled: Boolean) {}
            },
        )
    }

    @Test
    fun badgesCountUntilUsedForTheSelectedChild() {
        restartApp()
        GlobalContext.get().get<ChildrenUtils>().selectChild("child-1")

        val badges = provider("menu_badges")
        // Whitelist (premium offered, not used), purchases and adult sites (managed, not blocked yet)
        // and delete protection; anti-removal waits for its start point.
        assertEquals(4, badges.menuBadgeFlow.value)
        assertFalse(badges.isAntiRemovalAvailable)
        // The selected child's adult sites get blocked, so that badge goes.
        mdmState.value = ChildMdmState(isAdultSitesBlocked = true, isPurchaseProhibited = false)
        awaitBadges(badges) { it == 3 }

        badges.disableWhiteList()
        assertFalse(badges.isWhiteListAvailable)
        assertEquals(2, badges.menuBadgeFlow.value)
        assertTrue(badges.isDeleteProtectionActive)

        // Purchases prohibited now: the purchases badge goes too.
        assertTrue(badges.isPurchaseProhibited(false))
        mdmState.value = ChildMdmState(isAdultSitesBlocked = true, isPurchaseProhibited = true)
        awaitBadges(badges) { it == 1 }
        assertFalse(badges.isPurchaseProhibited(true))

        // Another child's badges are its own: the whitelist badge used for the first child shows
        // for the second.
        GlobalContext.get().get<ChildrenUtils>().selectChild("child-2")
        val forSecondChild = provider("menu_badges")
        awaitBadges(forSecondChild) { it == 2 }
        assertTrue(forSecondChild.isWhiteListAvailable)
    }

    private fun awaitBadges(badges: MenuBadgeProvider, done: (Int) -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done(badges.menuBadgeFlow.value) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertTrue("badges: ${badges.menuBadgeFlow.value}", done(badges.menuBadgeFlow.value))
    }
}
