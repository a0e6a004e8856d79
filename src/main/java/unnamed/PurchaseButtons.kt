package unnamed

import android.os.Parcelable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.parcelize.Parcelize

/** A paywall's two purchase buttons' texts; a button without its price is disabled. */
@Parcelize
data class PurchaseButtonsState(
    val primaryText: String,
    val secondaryText: String,
    val isEnabled: Boolean,
) : Parcelable

/**
 * A paywall's two purchase buttons over the bottom of its list (written from the screens' calls: not
 * in the first commit), then [content]; their height goes to [heightState], so the list above can
 * keep its last rows clear of them.
 */
@Composable
fun PurchaseButtons(
    modifier: Modifier = Modifier,
    state: PurchaseButtonsState,
    heightState: MutableState<Dp>,
    onPrimaryClick: () -> Unit,
    onSecondaryClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    val density = LocalDensity.current
    Column(modifier.onGloballyPositioned { heightState.value = with(density) { it.size.height.toDp() } }) {
        Button(onPrimaryClick, Modifier.fillMaxWidth(), state.isEnabled) { Text(state.primaryText) }
        OutlinedButton(onSecondaryClick, Modifier.fillMaxWidth().padding(top = 8.dp), state.isEnabled) { Text(state.secondaryText) }
        content()
    }
}
