package unnamed

import androidx.compose.runtime.Composable

/**
 * Creates and remembers a saveable state holder attached to the current saveable state registry.
 */
@Composable
fun rememberSaveableStateHolder(): tva =
    zca.b(saver = uva.a) {
        uva()
    }.apply {
        i(yva.b().current)
    }
