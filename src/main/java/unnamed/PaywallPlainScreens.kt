package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.nordatra.paywalls.common.R

/*
 * The paywall graph's screens that exist nowhere in the first commit, written as plain screens from the calls that
 * go to them: each shows its title and closes the paywall, handing on the result its argument implies.
 */

/** The statistics paywall (the statistics toggle's button): the plan it was opened for; its cross closes it. */
@Composable
fun StatisticsPaywallScreen(dependencies: AppDependencies, parameters: StatisticsParameters) {
    PlainPaywallScreen(
        title = if (parameters.isPremium) R.string.paywalls_statistics_paywall_premium_title else R.string.paywalls_statistics_paywall_title,
        button = R.string.paywalls_plain_screen_close,
    ) { dependencies.finishWith(CloseResult.ReasonResult(DismissSource.CROSS)) }
}

/** The success after a purchase with no upgrade to offer: its button hands the purchase on. */
@Composable
fun SuccessStubScreen(dependencies: AppDependencies, parameters: SuccessStubParameters) {
    PlainPaywallScreen(R.string.paywalls_success_stub_title, R.string.paywalls_plain_screen_done) {
        dependencies.finishWith(CloseResult.PurchaseResult(parameters.isPremium))
    }
}

/** After the hard close: its button hands on how the paywall before it ended. */
@Composable
fun ResubscribeSdkScreen(dependencies: AppDependencies, parameters: ResubscribeParams) {
    PlainPaywallScreen(R.string.paywalls_resubscribe_title, R.string.paywalls_plain_screen_close) {
        dependencies.finishWith(
            if (parameters.isPurchaseSuccess) CloseResult.PurchaseResult(parameters.isPremiumPurchased)
            else CloseResult.ReasonResult(parameters.dismissSource ?: DismissSource.AUTO)
        )
    }
}

private fun AppDependencies.finishWith(result: CloseResult) {
    container.onResult(result)
    navigator.close()
}

@Composable
private fun PlainPaywallScreen(title: Int, button: Int, onClose: () -> Unit) {
    Column(Modifier.fillMaxSize().background(Color.White).padding(16.dp)) {
        PaywallCloseButton(onClose = onClose)
        Text(stringResource(title), color = Color.Black)
        Spacer(Modifier.weight(1f))
        PaywallButton(style = PaywallButtonStyle.DEFAULT_BLUE, onClick = onClose, text = stringResource(button))
    }
}
