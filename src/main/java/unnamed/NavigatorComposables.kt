/*
 * Holds one composable lambda that ignores both arguments and emits nothing.
 */
package unnamed

import androidx.compose.runtime.Composable

object NavigatorComposables {
    val composableLambda:
        @Composable
        (qm, z18) -> Unit =
        { _, _ ->
        }
}
