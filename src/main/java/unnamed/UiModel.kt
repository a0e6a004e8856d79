package unnamed

import android.os.Parcelable
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import kotlinx.parcelize.Parcelize

/**
 * An upgrade option of the minutes upgrade paywall (written from PaywallItemsMapper's and the
 * screen's calls: not in the first commit): its price a week, the month's price crossed out and
 * what it saves.
 */
sealed interface UiModel : Parcelable {
    @Parcelize
    data class Item(
        val id: Int,
        val imageUrl: String,
        val oldPriceLabel: String,
        val priceLabel: String,
        val saveLabel: String,
        val isDefault: Boolean,
    ) : UiModel
}

/** The option's card; a tap hands on its id. */
@Composable
fun UpgradeOptions(uiModel: UiModel, modifier: Modifier, onItemClick: (Int) -> Unit) {
    val item = uiModel as UiModel.Item
    Column(modifier.fillMaxWidth().clickable { onItemClick(item.id) }.padding(vertical = 8.dp)) {
        Text(item.priceLabel)
        Text(item.oldPriceLabel, textDecoration = TextDecoration.LineThrough)
        if (item.saveLabel.isNotEmpty()) Text(item.saveLabel)
    }
}
