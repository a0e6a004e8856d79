package unnamed

import androidx.compose.ui.Modifier

/**
 * Adds the selection hover icon when a [selectionRegistrar] is present.
 */
fun Modifier.applySelectionRegistrar(
    selectionRegistrar: TextSelectionManager?
): Modifier =
    if (selectionRegistrar != null) {
        withHoverIcon(selectionHoverIcon)
    } else {
        // Without a registrar the receiver is returned with no element added.
        this
    }
