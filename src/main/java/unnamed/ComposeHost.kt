/*
 * Declares a contract for holding, setting and disposing Compose content.
 */
package unnamed

import androidx.compose.runtime.Composable

interface ComposeHost {
    fun hasComposition(): Boolean
    fun setContent(content: @Composable () -> Unit)
    fun dispose()
    fun isAlive(): Boolean
}
