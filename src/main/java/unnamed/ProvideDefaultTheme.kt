package unnamed

import androidx.compose.runtime.Composable

/** The default theme the child-settings Compose prompts are drawn in: the app's Compose theme. */
@Composable
fun ProvideDefaultTheme(content: @Composable () -> Unit) {
    AppTheme(content)
}
