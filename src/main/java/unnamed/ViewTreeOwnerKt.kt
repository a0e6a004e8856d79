/*
 * Composable returning mqd.a's nullable result for the View from LocalView.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalView

@Composable
fun findViewModelStoreOwner(): nod? {
    return mqd.a(LocalView.current)
}
