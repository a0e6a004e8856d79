package unnamed

import android.content.Context
import android.os.Parcelable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.parcelize.Parcelize
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import org.nordatra.paywalls.common.R

/*
 * The second day's premium paywall (PaywallModeResolver's PREMIUM_ALL_SECOND_DAY), written from its first-commit view
 * model's calls (PremiumAllSecondDayViewModel; no file of the first commit holds the screen, its events or its mapper).
 */

/** The paywall's clicks: the month's and the year's plans, and its cross. */
sealed interface PremiumEvent {
    data object Month : PremiumEvent
    data object Year : PremiumEvent
    data object Close : PremiumEvent
}

/** One plan of the paywall: the year's or the month's, at the store's price (null until the store answers). */
@Parcelize
data class PremiumPlan(val isYear: Boolean, val price: String?) : Parcelable

/** The paywall's plans and prices from the store's month and year products. */
class PaywallMapper(private val context: Context) {

    /** What a plan shows in place of a price the store has not answered yet. */
    fun prices(): String = context.getString(R.string.paywall_premium_second_day_loading)

    fun toPlans(month: Product? = null, year: Product? = null): List<PremiumPlan> =
        listOf(PremiumPlan(isYear = false, price = month?.price), PremiumPlan(isYear = true, price = year?.price))

    /** The prices the paywall showed, for its analytics. */
    fun toPrices(month: Product?, year: Product?): List<String> = listOfNotNull(month?.price, year?.price)
}

/**
 * The paywall: its title, the month's and the year's buy buttons and a cross. The view model's close ends in its
 * [Outcome.Success]; once dismissed, the close delegate hands the stored result to the container, which closes.
 */
@Composable
fun PremiumAllSecondDayScreen(dependencies: AppDependencies) {
    val viewModel = koinViewModel<PremiumAllSecondDayViewModel> { parametersOf(dependencies) }
    val state by viewModel.viewState.collectAsState()
    val dismissible = dismissible()
    val lifecycleOwner = LocalLifecycleOwner.current
    val scope = rememberCoroutineScope()

    LaunchedEffect(Unit) {
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            withContext(Dispatchers.Main.immediate) {
                viewModel.actions.collect { batch ->
                    batch.forEach { if (it == Outcome.Success) scope.launch { dismissible.dismiss() } }
                }
            }
        }
    }
    if (dismissible.dismissState.value) {
        LaunchedEffect(Unit) {
            viewModel.onClose(PaywallEvent2.CloseReasonEvent(CloseReason.Auto))
            dependencies.navigator.close()
        }
    }
    PremiumAllSecondDayView(state, viewModel.onEvent)
}

@Composable
private fun PremiumAllSecondDayView(state: PaywallViewState, onEvent: (PremiumEvent) -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        PaywallCloseButton(onClose = { onEvent(PremiumEvent.Close) })
        Text(stringResource(R.string.paywall_premium_second_day_title), style = MaterialTheme.typography.headlineSmall)
        state.plans.forEach { plan ->
            val price = plan.price ?: state.loadingInfo
            PaywallButton(
                style = if (plan.isYear) PaywallButtonStyle.PREMIUM else PaywallButtonStyle.DEFAULT_BLUE,
                onClick = { onEvent(if (plan.isYear) PremiumEvent.Year else PremiumEvent.Month) },
                text = stringResource(if (plan.isYear) R.string.paywall_regular_buy_year else R.string.paywall_regular_buy, price),
            )
        }
    }
}
