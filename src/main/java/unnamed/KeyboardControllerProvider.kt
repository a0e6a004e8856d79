/*
 * Composable accessor returning the current value read from xu1.l(), possibly null.
 */
package unnamed

import androidx.compose.runtime.Composable

object KeyboardControllerProvider {
    @Composable
    fun getCurrent(): hqb? {
        return xu1.l().current
    }
}
