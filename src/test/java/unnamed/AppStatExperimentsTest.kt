package unnamed

import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.stopTestKoin
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.billing.domain.billingInformation.BillingInformation
import org.nordatra.billing.domain.billingInformation.BillingInformationProductType
import org.nordatra.billing.domain.billingInformation.BillingInformationState
import org.nordatra.family.parent.Child
import org.robolectric.RobolectricTestRunner

/**
 * The app statistics' experiments as App's graph holds them: the premium plan from the family's
 * billing, the statistics' monetization and the new app statistics for a child.
 */
@RunWith(RobolectricTestRunner::class)
class AppStatExperimentsTest {

    @After
    fun tearDown() = stopTestKoin()

    private inline fun <reified T> fake(crossinline answer: (String, Array<Any?>?) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, a -> answer(m.name, a) } as T

    private fun billing(info: BillingInformation): BillingInteractor =
        fake { name, _ -> if (name == "getFilteredBillingInformation") info else null }

    private fun android(id: String?, vararg settings: Pair<String, String>) = Child(id).apply {
        deviceType = Child.DEVICE_ANDROID
        settings.forEach { (key, value) -> setSetting(key, value) }
    }

    @Test
    fun appsGraphAnswersAnUnpaidFamilyAndAChildsStatistics() {
        val koin = GlobalContext.get()
        // Billing answers unpaid: no premium, and no license to upgrade from.
        val premium = koin.get<UpgradeToPremiumInteractor>()
        assertFalse(premium.isPremium)
        assertFalse(premium.isPremiumAvailable)
        // The main app's build runs the statistics' monetization, so every child gets the new
        // statistics; its warnings of an unknown child are none.
        assertTrue(koin.get<StatisticsMonetizationExperiment>().isActive())
        assertTrue(koin.get<ChildMatcher>().matches(android("12")))
        assertEquals(emptyList<Any>(), koin.get<StatWarningInteractor>().getWarnings("no-such-child"))
    }

    @Test
    fun premiumIsABoughtLicenseOfThePremiumLevelAndALowerOneMayUpgrade() {
        val license = BillingInformation(
            state = BillingInformationState.ACTIVE,
            productType = BillingInformationProductType.SUBSCRIPTION,
            priorityLevel = 1,
        )
        val basic = UpgradeToPremiumInteractorImpl(billing(license))
        assertFalse(basic.isPremium)
        assertTrue(basic.isPremiumAvailable)

        val premium = UpgradeToPremiumInteractorImpl(billing(license.copy(priorityLevel = 2)))
        assertTrue(premium.isPremium)
        assertFalse(premium.isPremiumAvailable)

        // A closed premium license is neither premium nor a license to upgrade from; minutes are no license.
        val closed = UpgradeToPremiumInteractorImpl(billing(license.copy(priorityLevel = 2, state = BillingInformationState.CLOSED)))
        assertFalse(closed.isPremium)
        assertFalse(closed.isPremiumAvailable)
        val minutes = UpgradeToPremiumInteractorImpl(
            billing(license.copy(productType = BillingInformationProductType.SUBSCRIPTION_MINUTES)),
        )
        assertFalse(minutes.isPremiumAvailable)
    }

    @Test
    fun withoutMonetizationTheNewGroupGetsTheStatisticsForAChildWhoseAppHasThem() {
        val koin = GlobalContext.get()
        var group = "new"
        val offers = fake<OffersProvider> { name, _ -> if (name == "getGroup" || name == "getVariant") group else null }
        val monetizationOff = fake<StatisticsMonetizationExperiment> { _, _ -> false }
        val mdmOff = fake<MdmFeatureProvider> { _, _ -> false }
        val experiment = NewAppStatExperimentImpl(offers, monetizationOff, mdmOff, koin.get<ExperimentChecker>())

        // The child's app has them by its setting or from version 2007980 on.
        assertTrue(experiment.matches(android("12", "new_app_stat_enabled_v2" to "1")))
        assertTrue(experiment.matches(android("12", "android_app_version" to "2007980")))
        assertFalse(experiment.matches(android("12", "android_app_version" to "2007979")))
        // A child without an id never matches; the old group does not either.
        assertFalse(experiment.matches(android(" ", "new_app_stat_enabled" to "1")))
        group = "old"
        assertFalse(experiment.matches(android("12", "new_app_stat_enabled" to "1")))
        // The MDM experiment gives them to every child.
        val mdmOn = fake<MdmFeatureProvider> { _, _ -> true }
        assertTrue(NewAppStatExperimentImpl(offers, monetizationOff, mdmOn, koin.get<ExperimentChecker>()).matches(android(null)))
    }

    @Test
    fun theFirstDaysPremiumPlanIsOnInTheTableOrCardsVariantOfEitherExperiment() {
        // App's graph holds it for the menu's premium badge; no variant is fixed here, so it is off.
        assertFalse(GlobalContext.get().get<FirstDayPremiumPlanV2Experiment>().isEnabled())
        val variants = mutableMapOf<String, String>()
        val offers = fake<OffersProvider> { name, args -> if (name == "getVariant") variants[args!![0]] ?: "old" else null }
        val experiment = FirstDayPremiumPlanV2ExperimentImpl(offers)
        variants[ExperimentGroup.FIRST_DAY_PREMIUM_V2_EXPERIMENT_RU.experimentId] = "new_cards"
        assertTrue(experiment.isEnabled())
        variants.clear()
        variants[ExperimentGroup.FIRST_DAY_PREMIUM_V2_EXPERIMENT_GLOBAL.experimentId] = "new_table"
        assertTrue(experiment.isEnabled())
        variants[ExperimentGroup.FIRST_DAY_PREMIUM_V2_EXPERIMENT_GLOBAL.experimentId] = "old"
        assertFalse(experiment.isEnabled())
    }
}
