package unnamed

import androidx.compose.runtime.Composable

object UpgradeAfterSuccessCloseSingletons {
    /**
     * Both callbacks are empty, so no user action on this view does anything.
     */
    val lambda1: @Composable () -> Unit = { UpgradeAfterSuccessCloseViews.showUpgradeAfterSuccessCloseView(
        {},
        {}
    ) }
    val lambda2: @Composable () -> Unit = { Themes.AppTheme(lambda1) }

    val lambda3: @Composable () -> Unit = { UpgradeAfterSuccessCloseViews.showUpgradeAfterSuccessCloseView(
        {},
        {}
    ) }
}
