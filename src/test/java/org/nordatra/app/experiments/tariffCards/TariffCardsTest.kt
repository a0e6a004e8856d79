package org.nordatra.app.experiments.tariffCards

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.R
import org.nordatra.app.experiments.defaultMonetizationExperiment.redesignVersionFirst.secondDay.card.CardFragmentSecondDayDefaultMonetization
import org.nordatra.app.experiments.defaultMonetizationExperiment.redesignVersionFirst.secondDay.card.CardSecondDayFragmentContext
import org.nordatra.app.experiments.monthInFirstDayExperiment.firstDay.card.MonthInFirstDayContext
import org.nordatra.app.experiments.monthInFirstDayExperiment.firstDay.card.MonthInFirstDayFragment
import org.nordatra.app.experiments.paywallBeforePersonalization.firstOpenBeforePersonalization.card.CardBeforePersonalizationFragment
import org.nordatra.app.tariffsData.TariffCardEvents
import org.nordatra.app.tariffsData.TariffCardEventsNew
import org.nordatra.app.tariffsData.data.Tariff
import org.nordatra.app.tariffsData.data.TariffFunction
import org.nordatra.app.tariffsData.data.TariffFunctionType
import org.nordatra.app.tariffsData.data.TariffPriceType
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class TariffCardsTest {

    /** A paywall that shows one tariff card and keeps what the card tells it. */
    class CardHost : FragmentActivity(), TariffCardEventsNew, TariffCardEvents {
        val selected = mutableListOf<Pair<Boolean, Tariff?>>()
        val bought = mutableListOf<Boolean?>()
        override fun onBtnClickClose() = Unit
        override fun showedInfoFunctionListener(isShowed: Boolean) = Unit
        override fun onLearnMoreAboutBenefitsClicked() = Unit
        override fun onBtnClickBuy() { bought.add(null) }
        override fun onBtnClickBuy(isYear: Boolean) { bought.add(isYear) }
        override fun onSelectedPlan(isYear: Boolean, tariff: Tariff?) { selected.add(isYear to tariff) }
    }

    private var controller: ActivityController<CardHost>? = null

    @After
    fun tearDown() {
        controller?.destroy()
    }

    private fun show(card: Fragment): CardHost {
        controller = Robolectric.buildActivity(CardHost::class.java).setup()
        val host = controller!!.get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, card).commitNow()
        return host
    }

    private val functions = listOf(
        TariffFunction(R.string.tariffs_disable_silent_mode),
        TariffFunction(R.string.emergency_dispatch_name_function, TariffFunctionType.STAR),
    )
    private val withYear = Tariff(
        "care", R.string.tariffs_care_name, R.drawable.img_tariff_default_new, functions,
        skuMonth = "care_month", skuYear = "care_year", priceType = TariffPriceType.FIRST_OPEN
    )
    private val monthOnly = withYear.copy(skuYear = null, priceType = TariffPriceType.UPGRADE)

    @Test
    fun firstDayCardShowsItsTariffAndPreselectsTheYear() {
        val card = MonthInFirstDayFragment.newInstance(MonthInFirstDayContext(listOf(withYear), false))
        val host = show(card)

        val binding = card.binding!!
        assertEquals("First day title in redesign paywall", binding.header.text.toString())
        assertEquals(2, binding.recyclerFunctions.adapter!!.itemCount)
        assertEquals(listOf(true to withYear), host.selected)

        binding.firstDayMonthBuyButton.performClick()
        assertEquals(listOf<Boolean?>(false), host.bought)
    }

    @Test
    fun aCardWithoutAYearProductPreselectsTheMonth() {
        val host = show(CardBeforePersonalizationFragment.newInstance(monthOnly, 0))
        assertEquals(listOf(false to monthOnly), host.selected)
    }

    @Test
    fun secondDayCardHidesTheYearButtonWithoutAYearProductAndBuysTheMonth() {
        val card = CardFragmentSecondDayDefaultMonetization.newInstance(CardSecondDayFragmentContext(listOf(monthOnly), false))
        val host = show(card)
        val binding = card.binding!!
        assertFalse(binding.secondDayYearBuyButton.isVisible)
        assertTrue(binding.secondDayMonthBuyButton.isVisible)

        binding.secondDayMonthBuyButton.performClick()
        assertEquals(false to monthOnly, host.selected.last())
        assertEquals(listOf<Boolean?>(null), host.bought)
    }
}
