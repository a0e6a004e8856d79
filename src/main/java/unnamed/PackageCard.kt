package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import org.nordatra.tenetds.R

/** A minutes package's card: what it sells ([title]), its price and a minute's ([time]). Written from its callers. */
sealed interface PackageCardState {
    val id: Int
    val price: String
    val time: String
    val title: String

    class Regular(override val id: Int, override val price: String, override val time: String, override val title: String) : PackageCardState

    /** The unlimited package's, with its badge. */
    class Unlimited(
        override val id: Int,
        override val price: String,
        override val time: String,
        override val title: String,
        val badgeText: String,
    ) : PackageCardState
}

/** A package's card; a tap selects it ([onSelect]). */
@Composable
fun PackageCard(packageCardState: PackageCardState, modifier: Modifier = Modifier, onSelect: () -> Unit) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 8.dp)
            .background(colorResource(R.color.deep_050), RoundedCornerShape(16.dp))
            .clickable(onClick = onSelect)
            .padding(16.dp)
    ) {
        if (packageCardState is PackageCardState.Unlimited) Text(packageCardState.badgeText)
        Text(packageCardState.title)
        Text(packageCardState.price)
        Text(packageCardState.time)
    }
}
