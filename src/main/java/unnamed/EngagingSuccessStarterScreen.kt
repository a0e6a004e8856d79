package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * The engaging success's starter, the container's start for its [PaywallTrigger.UpgradeFlags] (a promocode's
 * activation; the graph's EngagingSuccessStarterScreen, written from its call): it draws nothing and goes on, in
 * its place, to the engaging success with the trigger's flags, as UpgradeAfterSuccessStarterScreen goes on to the
 * upgrade.
 */
@Composable
fun EngagingSuccessStarterScreen(dependencies: AppDependencies) {
    LaunchedEffect(Unit) {
        val flags = dependencies.container.screenConfig.mode as PaywallTrigger.UpgradeFlags
        val params = EngagingSuccessParams(
            isPremium = flags.isPremium,
            isSubscription = !flags.isMinutes,
            isUpgrade = flags.isUpgrade,
            paywallContext = PaywallContext(PaywallType.OTHER, option = flags.from),
        )
        dependencies.navigator.goTo(
            destination = SubscriptionOfferType.ENGAGING_SUCCESS,
            parameters = object : JsonSerializer2 {
                override fun serialize(json: Json): String = json.encodeToString(params)
            },
            withClearStack = true,
        )
    }
    Box(modifier = Modifier.fillMaxSize())
}
