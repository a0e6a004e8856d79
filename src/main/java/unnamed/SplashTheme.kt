package unnamed

import androidx.compose.runtime.Composable

/**
 * The theme the full-screen purchase-restriction screens are drawn in: the app's Compose theme.
 */
@Composable
fun SplashTheme(content: @Composable () -> Unit) {
    AppTheme(content)
}
