package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.nordatra.app.App
import org.nordatra.app.restartApp
import org.nordatra.app.stopTestKoin
import org.nordatra.billing.data.retrofit.AvailableFeatureDto
import org.nordatra.billing.data.retrofit.BillingStatusDto
import org.nordatra.billing.data.retrofit.toModel
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.call_screening.parent.whitelist.useCase.WhitelistInteractor
import org.nordatra.call_screening.parent.whitelist.useCase.WhitelistPrefs
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The menu's items as MenuItemsBuilder lists them: with the restrictions (MDM) on, an unpaid family
 * gets the three free lock rows (they lead to the paywall) and none without; a paid status opens a
 * lock only when it names the lock among its features, and all of them when it is all-inclusive.
 */
@RunWith(RobolectricTestRunner::class)
class MenuItemsBuilderTest {

    @After
    fun tearDown() = stopTestKoin()

    private fun startApp(): Koin {
        restartApp()
        return GlobalContext.get()
    }

    private val badges = object : MenuBadgeProvider {
        override val menuBadgeFlow: StateFlow<Int> = MutableStateFlow(0)
        override val isAntiRemovalAvailable = false
        override val isPremium = false
        override val isPremiumAvailable = false
        override val isAntiRemovalActive = false
        override val isWhiteListAvailable = false
        override val isDeleteProtectionActive = false
        override fun isPurchaseProhibited(isPurchaseProhibited: Boolean) = !isPurchaseProhibited
        override fun isAdultSitesBlocked(isAdultSitesBlocked: Boolean) = !isAdultSitesBlocked
        override fun disableWhiteList() {}
        override fun disableAntiRemoval() {}
        override fun disableProhibitPurchases() {}
        override fun disableAdultSitesBlock() {}
        override fun disableDeleteProtection() {}
    }

    private fun builder(koin: Koin, mdmEnabled: Boolean): MenuItemsBuilder {
        val billing = koin.get<BillingInteractor>()
        return MenuItemsBuilder(
            childrenUtils = koin.get(),
            debugItemsProvider = DebugFeatureProvider(koin.get()),
            billingInteractor = billing,
            childrenInteractor = koin.get(),
            subscriptionManagerInteractor = SubscriptionManageVisibility(koin.get(), koin.get(), billing as SubscriptionManager, koin.get()),
            notificationSettingsExperiment = koin.get(),
            newUiFeature = koin.get(),
            config = koin.get(),
            mdmFeatureProvider = object : MdmFeatureProvider {
                override fun isEnabled() = mdmEnabled
            },
            whitelistInteractor = WhitelistInteractor(WhitelistPrefs(koin.get()), koin.get(), koin.get(), billing, koin.get()),
            buildConfigProvider = koin.get(),
            familyExperiment = OfferFamilyGate(koin.get(), koin.get()),
            menuBadgeProvider = badges,
        )
    }

    @Test
    fun anUnpaidFamilyGetsTheFreeLockRowsOnlyWhileTheRestrictionsAreOn() {
        val koin = startApp()
        val locks = listOf(ItemType.PROHIBIT_PURCHASES, ItemType.BLOCK_ADULTS_SITES, ItemType.DELETE_PROTECTION)

        val withRestrictions = builder(koin, mdmEnabled = true).getMenuItems()
        assertEquals(locks, withRestrictions.filter { it in locks })
        assertFalse(ItemType.PROHIBIT_PURCHASES_PREMIUM in withRestrictions)

        val withoutRestrictions = builder(koin, mdmEnabled = false).getMenuItems()
        assertTrue(withoutRestrictions.none { it in locks })
        // The app's own items end with support and about, and an unconfirmed e-mail asks for one.
        val appItems = builder(koin, mdmEnabled = false).getVisibleItems(false, isEmailConfirmed = false)
        assertEquals(listOf(ItemType.SUPPORT, ItemType.ABOUT), appItems.filter { it == ItemType.SUPPORT || it == ItemType.ABOUT })
        assertTrue(ItemType.EMAIL in appItems)
    }

    private fun status(state: Int, vararg features: String) = BillingStatusDto(
        contractId = 1, stateKey = state, paidTill = null, activeFrom = null, periodDays = 30, billingTypeKey = 1,
        productTypeKey = 1, basisKey = 1, externalProductId = null, productId = 7, nextPayment = null, price = null,
        availableFeatures = features.map { AvailableFeatureDto(it) }, hadTrial = false,
    ).toModel()

    @Test
    fun aLockOpensOnlyWhenAnActiveStatusNamesItOrIsAllInclusive() {
        val purchasesOnly = status(1, "in_app_purchase_lock")
        assertTrue(purchasesOnly.isInAppPurchaseLockAvailable)
        assertFalse(purchasesOnly.isAdultContentLockAvailable)
        assertFalse(purchasesOnly.isAllInclusive)

        val closed = status(2, "in_app_purchase_lock", "all_inclusive")
        assertFalse(closed.isInAppPurchaseLockAvailable)
        assertFalse(closed.isAllInclusive)

        val allInclusive = status(1, "all_inclusive")
        assertTrue(allInclusive.isAppLockAvailable && allInclusive.isAdultContentLockAvailable && allInclusive.isDigitalIdProtection)
    }
}
