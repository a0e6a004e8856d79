/*
 * Renders a settings menu as a popup sheet whose rows come from a view model. MenuScreen collects
 * the view model's state and passes the current MenuState, along with the view model's event
 * callback, to MenuView. MenuView draws each row according to its SettingsRow subtype. Every user
 * action, including closing the sheet, becomes an ItemListEvent sent back through that one onEvent
 * callback. Click events also carry the activity that ActivityProvider resolves from the
 * composable's context.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import org.nordatra.tenetds.R

@Composable
fun MenuScreen(viewModel: MenuViewModel) {
    // collectAsState recomposes this screen each time viewState emits, and the delegate always
    // reads the latest MenuState.
    val menuState by viewModel.viewState.collectAsState()
    MenuView(
        menuState = menuState,
        onEvent = viewModel.onEvent
    )
}

@Composable
private fun MenuView(
    menuState: MenuState,
    onEvent: (ItemListEvent) -> Unit
) {
    val context = LocalContext.current
    val popupState = rememberPopupState()
    // Any SheetEvent from the popup, whatever its kind, is mapped to ItemListEvent.OnDismiss.
    // Keying remember on onEvent keeps the same lambda across recompositions until the callback
    // itself changes.
    val onCloseRequest = remember(onEvent) { { _: SheetEvent -> onEvent(ItemListEvent.OnDismiss) } }
    PopupDialogView(
        sheetState = popupState,
        onEvent = onCloseRequest
    ) {
        // Only the top corners are rounded (24 dp), which suits a sheet anchored at the bottom,
        // and the list content gets 44 dp of padding above and below.
        LazyColumn(
            modifier = Modifier
                .wrapContentSize()
                .background(
                    colorResource(R.color.unique_bg_main),
                    shape = RoundedCornerShape(
                        topStart = 24.dp,
                        topEnd = 24.dp,
                        bottomEnd = 0.dp,
                        bottomStart = 0.dp
                    )
                ),
            contentPadding = PaddingValues(
                vertical = 44.dp
            )
        ) {
            items(
                menuState.items,
            ) { item ->
                when (item) {
                    is SettingsRow.SwitchableRow -> {
                        // The lambda captures only onEvent, not the row. The item type and new
                        // switch state both come from SwitchableItem when it is toggled.
                        val onItemSwitch =
                            remember(onEvent) { { type: ItemType, state: Boolean ->
                                onEvent(
                            ItemListEvent.OnItemSwitch(type, state)
                        ) } }
                        SwitchableItem(
                            data = item,
                            onSwitch = onItemSwitch
                        )
                    }

                    is SettingsRow.UncontrollableRow -> {
                        // The activity is looked up inside the click lambda, so it is resolved
                        // when the click happens rather than during composition.
                        UncontrollableItem(
                            data = item,
                            onClick = { itemType ->
                                onEvent(ItemListEvent.OnItemClick(itemType, ActivityProvider.getActivity(context)))
                            }
                        )
                    }

                    is SettingsRow.SubscriptionRow -> {
                        SubscriptionItem(
                            row = item,
                            onItemClick = { itemType ->
                                onEvent(ItemListEvent.OnItemClick(itemType, ActivityProvider.getActivity(context)))
                            }
                        )
                    }

                    is SettingsRow.NotPremiumRow -> {
                        // Uses the same switch-to-OnItemSwitch mapping as switchable rows.
                        // NotPremiumItem receives both a click callback and a switch callback.
                        val onTypeToggled = remember(onEvent) {
                            { type: ItemType, state: Boolean -> onEvent(ItemListEvent.OnItemSwitch(type, state)) }
                        }
                        NotPremiumItem(
                            data = item,
                            onClick = { itemType ->
                                onEvent(ItemListEvent.OnItemClick(itemType, ActivityProvider.getActivity(context)))
                            },
                            onSwitch = onTypeToggled
                        )
                    }

                    is SettingsRow.HighlightedRow -> {
                        // Highlighted rows only report clicks, through the same OnItemClick path
                        // as the other clickable rows.
                        HighlightedItem(
                            row = item,
                            onItemClick = { itemType ->
                                onEvent(ItemListEvent.OnItemClick(itemType, ActivityProvider.getActivity(context)))
                            }
                        )
                    }
                }
            }
        }
    }
}
