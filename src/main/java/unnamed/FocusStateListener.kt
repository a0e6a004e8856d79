/*
 * A Compose modifier element told whenever the focus status changes.
 */
package unnamed

import androidx.compose.ui.Modifier

@ExperimentalApi
interface FocusStateListener : Modifier.Element {
    fun onFocusStateChanged(focusState: FocusStatus)
}
