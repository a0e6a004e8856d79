/*
 * Holds composable lambdas for the upgrade-after-success close view with no-op actions: alone,
 * inside AppTheme, and alone again.
 */
package unnamed

import androidx.compose.runtime.Composable

object UpgradeAfterSuccessCloseSingletons {
    val lambda1: @Composable () -> Unit = { UpgradeAfterSuccessCloseView(
        {},
        {}
    ) }
    val lambda2: @Composable () -> Unit = { AppTheme(lambda1) }

    val lambda3: @Composable () -> Unit = { UpgradeAfterSuccessCloseView(
        {},
        {}
    ) }
}
