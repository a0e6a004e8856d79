package unnamed

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.nordatra.tenetds.R as TenetR

/**
 * The feed paywall's state (FeedPaywallViewModel's and FeedPaywallView's PaywallState, written from their calls):
 * the routes' title, the two price buttons, the map's picture behind them and whether the routes' link shows.
 */
data class FeedPaywallState(
    val feedTitle: String?,
    val paywallOptions: FeedPaywallButtons,
    @DrawableRes val mapGpsIcon: Int,
    val isActionVisible: Boolean = true,
)

/** The feed paywall's price buttons as PaywallOptionsBuilder builds them (its ButtonUiModel). */
data class FeedPaywallButtons(
    val left: PriceLabel,
    val right: PriceLabel,
    val buttonVariant: ButtonVariant2,
    val description: String,
    val subtitle: String,
)

/** What the feed paywall's view hands its view model (their PaywallEvent). */
sealed interface FeedPaywallEvent {
    data object OnBuyForMonthClick : FeedPaywallEvent
    data object OnBuyForYearClick : FeedPaywallEvent
    data object OnOtherFeaturesClick : FeedPaywallEvent
    data object OnCardClick : FeedPaywallEvent
}

/** The feed paywall's title over its map picture. */
@Composable
fun FeedPaywallTitle(title: String, modifier: Modifier = Modifier) {
    Text(
        text = title,
        modifier = modifier.fillMaxWidth().padding(horizontal = 24.dp),
        style = AppTheme.fonts.title.copy(color = colorResource(TenetR.color.deep_999), textAlign = TextAlign.Center),
    )
}

/** Keeps the routes' link's place while it is hidden. */
@Composable
fun FeedPaywallActionPlaceholder() {
    Spacer(modifier = Modifier.height(20.dp))
}

/** A store product's price a [period] (a month's of a year's), formatted as [formatPriceForPeriod] formats a store's details. */
fun Product?.formatPriceForPeriod(period: Currencies): String {
    if (this == null) return ""
    val amount = priceAmount / period.factor()
    val text = if (amount > 1) String.format("%,.1f", amount) else String.format("%,.2f", amount)
    return "[0-9]+.+[0-9]+".toRegex().replace("[0-9]+".toRegex().replace(price.normalizePrice(), text), text)
}
