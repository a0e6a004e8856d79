/*
 * Drives a paywall details screen. On creation it picks the slide set, publishes a state with
 * empty prices, and then fills in prices and discount from fetched SKU details. A separate
 * coroutine emits a scroll event every few seconds. The view reports each resulting selection
 * through onSlideSelected, which uses a shared flag to tell automatic from manual selections,
 * stops the loop on the first manual one, and logs the transition. Buy and close taps go to the
 * module output.
 */
package org.nordatra.paywalls.details.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.nordatra.paywalls.common.PaywallsDetailsChildChecker
import org.nordatra.paywalls.common.PaywallsSkuDetailsProvider
import org.nordatra.paywalls.common.output.PaywallsModuleOutput
import org.nordatra.app.utils.Utils
import org.nordatra.paywalls.details.PaywallDetailsAnalytics
import org.nordatra.paywalls.details.PaywallDetailsFragmentContext
import org.nordatra.paywalls.details.slide.PaywallDetailsSlide

internal class PaywallDetailsViewModel(
    private val fragmentContext: PaywallDetailsFragmentContext,
    private val moduleOutput: PaywallsModuleOutput,
    private val skuDetailsProvider: PaywallsSkuDetailsProvider,
    private val analytics: PaywallDetailsAnalytics,
    childChecker: PaywallsDetailsChildChecker,
) : ViewModel(), PaywallDetailsViewOutput {

    /**
     * Last selected slide index, or -1 before any selection. Both the loop and onSlideSelected
     * write it, so it is atomic.
     */
    private val currentPosition = AtomicInteger(-1)
    /**
     * The loop sets this before each scroll event, and the next onSlideSelected call clears it,
     * using it to mark that selection as automatic.
     */
    private val isAutoScroll = AtomicBoolean(true)
    /**
     * Cleared on the first manual selection and never set back, so auto-scrolling stops for the
     * rest of this ViewModel's life.
     */
    private val shouldAutoScroll = AtomicBoolean(true)

    private var autoScrollJob: Job? = null

    override val state: MutableStateFlow<PaywallDetailsState>

    override val events = MutableSharedFlow<PaywallDetailsScrollEvent>()

    init {
        // Child devices get APP_STAT second and no CHAT. Both lists hold four slides.
        val slides = if (childChecker.isChildAndroid()) {
            listOf(
                PaywallDetailsSlide.GEO,
                PaywallDetailsSlide.APP_STAT,
                PaywallDetailsSlide.NOISE,
                PaywallDetailsSlide.ZONES
            )
        } else {
            listOf(
                PaywallDetailsSlide.GEO,
                PaywallDetailsSlide.NOISE,
                PaywallDetailsSlide.ZONES,
                PaywallDetailsSlide.CHAT
            )
        }
        state = MutableStateFlow(
            PaywallDetailsState(
                monthPrice = "",
                yearPrice = "",
                discountValue = "",
                isFirstDay = fragmentContext.isFirstDay,
                slides = slides,
            )
        )

        // Swallows any failure of the SKU fetch, so the state keeps its empty prices and discount.
        val exceptionHandler = CoroutineExceptionHandler { _, _ -> }

        viewModelScope.launch(exceptionHandler) {
            val skus =
                skuDetailsProvider.getSkuDetails(listOf(fragmentContext.monthSku, fragmentContext.yearSku))
            val monthSkuDetails =
                skus.firstOrNull { skuDetails -> skuDetails.sku == fragmentContext.monthSku }
            val yearSkuDetails =
                skus.firstOrNull { skuDetails -> skuDetails.sku == fragmentContext.yearSku }

            // A SKU missing from the response gives an empty price. The discount needs both SKUs
            // and is otherwise empty.
            state.value = PaywallDetailsState(
                monthPrice = monthSkuDetails?.price?.let(Utils::removeDecimalPartInPrice) ?: "",
                yearPrice = yearSkuDetails?.price?.let(Utils::removeDecimalPartInPrice) ?: "",
                discountValue = if (monthSkuDetails == null || yearSkuDetails == null) "" else {
                    Utils.getYearDiscount(monthSkuDetails, yearSkuDetails)
                },
                isFirstDay = fragmentContext.isFirstDay,
                slides = slides,
            )
        }

        // Cycles through the slides every 3 seconds until the user scrolls manually
        autoScrollJob = viewModelScope.launch {
            if (!shouldAutoScroll.get()) return@launch

            delay(3_000)
            while (true) {
                isAutoScroll.set(true)
                // Advances with wrap-around: with four slides, index 3 becomes 0, and the initial
                // -1 also becomes 0.
                val nextIndex = currentPosition.updateAndGet { index ->
                    if (index + 1 < state.value.slides.size) index + 1 else 0
                }
                events.emit(PaywallDetailsScrollEvent(nextIndex))
                // Checked again after emitting, because a manual selection may have arrived while
                // emit was suspended.
                if (!shouldAutoScroll.get()) return@launch
                delay(3_000)
            }
        }
    }

    override fun onCloseClicked() {
        moduleOutput.onCloseClicked()
    }

    override fun onMonthBuyClicked() {
        moduleOutput.onBuyClicked(fragmentContext.monthSku, isYear = false)
    }

    override fun onYearBuyClicked() {
        moduleOutput.onBuyClicked(fragmentContext.yearSku, isYear = true)
    }

    override fun onSlideSelected(position: Int) {
        // Reading and clearing in one step means only the first selection after a scroll event
        // counts as automatic.
        val isAutoScroll = isAutoScroll.getAndSet(false)
        val prevPosition = currentPosition.getAndSet(position)
        if (!isAutoScroll) {
            shouldAutoScroll.set(false)
            autoScrollJob?.cancel()
            autoScrollJob = null
        }

        // Treats the previous slide as position - 1. For position 0 it uses the last slide if
        // something was selected before (a wrap); otherwise it uses 0, so from and to are the same
        // slide.
        val fromIndex = when {
            position - 1 >= 0 -> position - 1
            prevPosition != -1 -> state.value.slides.lastIndex
            else -> 0
        }

        // position must be a valid slide index, or this throws.
        val from = state.value.slides[fromIndex]
        val to = state.value.slides[position]
        if (isAutoScroll) {
            analytics.trackDetailsSlideAutoSelected(
                fragmentContext.referrer,
                fragmentContext.type,
                from.analyticsValue,
                to.analyticsValue
            )
        } else {
            analytics.trackDetailsSlideSelected(
                fragmentContext.referrer,
                fragmentContext.type,
                from.analyticsValue,
                to.analyticsValue
            )
        }
    }
}
