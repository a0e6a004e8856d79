/*
 * Supplies composable lambdas that wrap ConnectionRootScreen inside AppTheme.
 */
package unnamed

import androidx.compose.runtime.Composable

internal object ConnectionRootComposables {
    val lambda1: @Composable () -> Unit = {
        ConnectionRootScreen()
    }

    val lambda2: @Composable () -> Unit = {
        AppTheme(lambda1)
    }
}
