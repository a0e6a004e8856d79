/*
 * Defines one method through which callers hand a composable content block to an implementing
 * host.
 */
package unnamed

import androidx.compose.runtime.Composable

interface ComposeContentHost {

    fun render(block: @Composable () -> Unit)
}
