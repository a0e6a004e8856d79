package unnamed

import androidx.compose.runtime.Composable

/** The frame the protection-level screens draw their content in: the app's Compose theme. */
@Composable
fun ContentWrapper(content: @Composable () -> Unit) {
    AppTheme(content)
}
