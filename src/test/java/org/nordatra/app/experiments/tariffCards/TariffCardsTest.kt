package org.nordatra.app.experiments.tariffCards

import android.os.Looper
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import java.util.Currency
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
import org.nordatra.app.experiments.tariffsEmergencyDispatch.firstDay.ViewPagerAdapterForTariffsFirstDay
import org.nordatra.app.experiments.tariffsEmergencyDispatch.firstDay.card.TariffCardFirstDayEmergencyFragment
import org.nordatra.app.experiments.tariffsEmergencyDispatch.secondDay.ViewPagerAdapterForSecondDay
import org.nordatra.app.experiments.tariffsEmergencyDispatch.secondDay.card.TariffCardSecondDayPaywallWithEmergencyFragment
import org.nordatra.app.tariffsData.TariffCardEvents
import org.nordatra.app.tariffsData.TariffCardEventsNew
import org.nordatra.app.tariffsData.data.Tariff
import org.nordatra.app.tariffsData.data.TariffFunction
import org.nordatra.app.tariffsData.data.TariffFunctionType
import org.nordatra.app.tariffsData.data.TariffPriceType
import org.nordatra.billing.domain.external.AppSkuDetails
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class TariffCardsTest {

    /** A paywall that shows one tariff card and keeps what the card tells it. */
    class CardHost : FragmentActivity(), TariffCardEventsNew, TariffCardEvents {
        val selected = mutableListOf<Pair<Boolean, Tariff?>>()
        val bought = mutableListOf<Boolean?>()
        val closed = mutableListOf<Unit>()
        val benefitsShown = mutableListOf<Boolean>()
        override fun onBtnClickClose() { closed.add(Unit) }
        override fun showedInfoFunctionListener(isShowed: Boolean) { benefitsShown.add(isShowed) }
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

    private class Sku(override val fmkSku: String, override val price: String, override val priceAmount: Double) : AppSkuDetails {
        override val currency: Currency = Currency.getInstance("USD")
        override val sku: String = fmkSku
        override val title: String = fmkSku
        override val introductoryPrice: String = ""
        override val priceCurrencyCode: String = "USD"
        override val type: AppSkuDetails.Type = AppSkuDetails.Type.Subscription
        override val market: String = "google"
        override fun copy(title: String): AppSkuDetails = this
    }

    @Test
    fun firstDayEmergencyPagerShowsACardATariffWithItsYearPriceAndReportsTheCardInView() {
        controller = Robolectric.buildActivity(CardHost::class.java).setup()
        val host = controller!!.get()
        val pager = ViewPager2(host)
        host.setContentView(pager, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val care = withYear
        val carePlus = withYear.copy(id = "care_plus", skuMonth = "care_plus_month", skuYear = "care_plus_year")
        val adapter = ViewPagerAdapterForTariffsFirstDay(host, listOf(care, carePlus), 0, "parent_activity")
        pager.adapter = adapter
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, adapter.itemCount)

        val card = host.supportFragmentManager.fragments.filterIsInstance<TariffCardFirstDayEmergencyFragment>().first()
        adapter.select(0)
        assertEquals(true to care, host.selected.last())

        adapter.loadSkuDetails(listOf(Sku("care_month", "$4.99", 4.99), Sku("care_year", "$39.99", 39.99)))
        val view = card.requireView()
        assertTrue(view.findViewById<android.widget.TextView>(R.id.tvTextPrice).text.contains("39"))
        assertTrue(view.findViewById<android.widget.TextView>(R.id.info).text.contains("19"))

        view.findViewById<android.view.View>(R.id.btnBuy).performClick()
        view.findViewById<android.view.View>(R.id.showAllBenefits).performClick()
        assertEquals(listOf<Boolean?>(null), host.bought)
        assertEquals(listOf(true), host.benefitsShown)
        assertFalse(view.findViewById<android.view.View>(R.id.showAllBenefits).isVisible)
    }

    @Test
    fun secondDayEmergencyCardOffersTheMonthAndTheYearAndReportsTheChoice() {
        controller = Robolectric.buildActivity(CardHost::class.java).setup()
        val host = controller!!.get()
        val pager = ViewPager2(host)
        host.setContentView(pager, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val adapter = ViewPagerAdapterForSecondDay(host, listOf(withYear, monthOnly), 0, "map_page_banner")
        pager.adapter = adapter
        shadowOf(Looper.getMainLooper()).idle()

        val card = host.supportFragmentManager.fragments.filterIsInstance<TariffCardSecondDayPaywallWithEmergencyFragment>().first()
        val view = card.requireView()
        adapter.loadSkuDetails(listOf(Sku("care_month", "$4.99", 4.99), Sku("care_year", "$39.99", 39.99)))
        assertTrue(view.findViewById<android.widget.TextView>(R.id.textHeadYear).text.contains("39"))
        assertTrue(view.findViewById<android.widget.TextView>(R.id.textHeadMonth).text.contains("4"))

        // The year is chosen first; picking the month reports it, and the pager's selection
        // reports the card's choice again.
        adapter.select(0)
        assertEquals(true to withYear, host.selected.last())
        view.findViewById<android.view.View>(R.id.monthRButton).performClick()
        assertEquals(false to withYear, host.selected.last())
        adapter.select(0)
        assertEquals(false to withYear, host.selected.last())
    }
}
