/*
 * Tracks whether a screen was dismissed and notifies one registered callback. The flag lives in
 * Compose state, and the saver persists only that Boolean, so a restored instance starts dismissed
 * but has no callback until setOnDismiss is called again.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable

class DismissibleState(shouldDismiss: Boolean = false) : Dismissible2 {
    private var onDismissCallback: (() -> Unit)? = null

    val dismissState: MutableState<Boolean> = mutableStateOf(shouldDismiss)

    /**
     * Replaces any earlier callback. If the state is already dismissed, for example after
     * restoring true, the new callback fires immediately.
     */
    fun setOnDismiss(callback: () -> Unit) {
        onDismissCallback = callback
        if (dismissState.value) onDismissCallback?.invoke()
    }

    /**
     * Setting the flag before invoking the callback means the flag is true even when no callback
     * is registered yet.
     */
    override fun dismiss() {
        dismissState.value = true
        onDismissCallback?.invoke()
    }

    companion object {
        fun saver(): Saver<DismissibleState, Boolean> = Saver(
            { it.dismissState.value },
            ::DismissibleState
        )
    }
}

/** The screen's dismissible state, kept across recreation (only its dismissed flag). */
@Composable
fun dismissible(): DismissibleState = rememberSaveable(saver = DismissibleState.saver()) { DismissibleState() }
