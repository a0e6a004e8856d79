/*
 * Item list events: dismiss, an item's switch toggled, and an item clicked with an optional
 * activity.
 */
package unnamed

import androidx.fragment.app.FragmentActivity

sealed interface ItemListEvent {
    data object OnDismiss : ItemListEvent
    data class OnItemSwitch(val type: ItemType, val checked: Boolean) : ItemListEvent
    data class OnItemClick(val type: ItemType, val activity: FragmentActivity?) : ItemListEvent

}
