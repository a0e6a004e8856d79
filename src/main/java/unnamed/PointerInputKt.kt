package unnamed

import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.SuspendPointerInputElement
import androidx.compose.ui.input.pointer.SuspendingPointerInputModifierNode
import androidx.compose.ui.input.pointer.SuspendingPointerInputModifierNodeImpl

private val defaultPointerInputModifier = PointerEvent(emptyList())

/**
 * Creates a modifier node that runs [pointerInputHandler] for pointer input.
 */
fun SuspendingPointerInputModifierNode(
    pointerInputHandler: suspend PointerInputScope.() -> Unit
): SuspendingPointerInputModifierNode {
    // Callers get only the interface type; the handler is handed to the implementation as given.
    return SuspendingPointerInputModifierNodeImpl(pointerInputHandler)
}

/**
 * The modifier that installs pointer input handling, keyed on [key1].
 */
fun Modifier.pointerInput(
    key1: Any?,
    block: suspend PointerInputScope.() -> Unit
): Modifier = this.then(SuspendPointerInputElement(key1, null, null, block))

/**
 * The modifier that installs pointer input handling, keyed on [key1] and [key2].
 */
fun Modifier.pointerInput(
    key1: Any?,
    key2: Any?,
    block: suspend PointerInputScope.() -> Unit
): Modifier = this.then(SuspendPointerInputElement(key1, key2, null, block))
