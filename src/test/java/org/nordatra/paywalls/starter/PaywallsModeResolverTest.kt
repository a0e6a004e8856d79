package org.nordatra.paywalls.starter

import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.waitFor
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.billing.domain.billingInformation.BillingInformation
import org.nordatra.billing.domain.billingInformation.BillingInformationPeriod
import org.nordatra.billing.domain.billingInformation.BillingInformationProductType
import org.nordatra.billing.domain.billingInformation.BillingInformationState
import org.nordatra.paywalls.common.R
import org.robolectric.RobolectricTestRunner
import unnamed.PaywallModeResolver
import unnamed.PaywallTrigger
import unnamed.PremiumPurchaseStateImpl

/** The super container's start: the screen a trigger opens on, as PaywallModeResolver chooses it. */
@RunWith(RobolectricTestRunner::class)
class PaywallsModeResolverTest : PaywallsHarness() {

    @Test
    fun theBeforeFullRegTriggerOpensItsPaywallAsTheContainersStart() {
        val activity = mainScreen()
        val fm = activity.supportFragmentManager
        starter.open(PaywallTrigger.BeforeFullReg, "before_full_reg") {}
        val title = activity.getString(R.string.paywalls_with_feedback_title)
        waitFor("the before-full-registration paywall", tick) { fm.paywall()?.view != null && nodes(fm.paywall()!!).any { title in it.texts() } }
    }

    @Test
    fun theCardsComeBeforeThePlansTableOnlyWithTheV3Experiment() {
        assertEquals("/CARDS", resolver(v2 = true, v3 = true).innerVariant(PaywallTrigger.Subscription))
        assertEquals("/PREMIUM_ALL_TABLE", resolver(v2 = true, v3 = false).innerVariant(PaywallTrigger.Subscription))
    }

    @Test
    fun theNthEntranceOffersABoughtLicenceItsUpgrade() {
        assertEquals("/REGULAR", resolver().innerVariant(PaywallTrigger.NEntrance))
        assertEquals("/UPGRADE_FULL", resolver(bought(BillingInformationPeriod.YEAR)).innerVariant(PaywallTrigger.NEntrance))
        assertEquals("/FOREVER_LICENSE", resolver(bought(BillingInformationPeriod.FOREVER)).innerVariant(PaywallTrigger.NEntrance))
    }

    private fun bought(period: BillingInformationPeriod) = BillingInformation(
        state = BillingInformationState.ACTIVE, productType = BillingInformationProductType.SUBSCRIPTION, period = period,
    )

    /** The resolver over [billing], the V2 and V3 experiments as given; no MTS Junior, first offer or statistics offer. */
    private fun resolver(billing: BillingInformation = BillingInformation(), v2: Boolean = false, v3: Boolean = false): PaywallModeResolver {
        val billingInteractor = answering<BillingInteractor>("getFilteredBillingInformation" to billing)
        return PaywallModeResolver(
            answering(), answering(), PremiumPurchaseStateImpl(billingInteractor), billingInteractor, answering(),
            answering("isEnabled" to v2), answering(), answering("isActive" to v3),
        )
    }

    /** A stand-in of [T] whose calls answer by name from [answers], the others false. */
    private inline fun <reified T> answering(vararg answers: Pair<String, Any>): T = answers.toMap().let { byName ->
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ -> byName[method.name] ?: false } as T
    }
}
