package unnamed

import android.os.Parcelable
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.parcelize.Parcelize

/**
 * A minutes package's row on the minutes paywalls (written from PaywallTextFormatter's and the
 * screens' calls: not in the first commit): its full price, its price per minute and its minutes;
 * the unlimited package's has a label above.
 */
sealed interface PaywallItem : Parcelable {
    val id: Int
    val fullPriceText: String
    val pricePerMinute: String
    val bottomText: String

    @Parcelize
    data class Minutes(
        override val id: Int,
        override val fullPriceText: String,
        override val pricePerMinute: String,
        override val bottomText: String,
    ) : PaywallItem

    @Parcelize
    data class Unlimited(
        override val id: Int,
        override val fullPriceText: String,
        override val pricePerMinute: String,
        override val bottomText: String,
        val topText: String,
    ) : PaywallItem
}

/** The package's row; a tap hands on its [PaywallItem.id]. */
@Composable
fun FeatureRow(item: PaywallItem, onClick: (Int) -> Unit) {
    Column(Modifier.fillMaxWidth().clickable { onClick(item.id) }.padding(vertical = 8.dp)) {
        if (item is PaywallItem.Unlimited) Text(item.topText)
        Text(item.bottomText)
        Text(item.fullPriceText)
        Text(item.pricePerMinute)
    }
}
