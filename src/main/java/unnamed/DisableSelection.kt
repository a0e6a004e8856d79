/*
 * Renders content inside a CompositionLocalProvider whose single provided value is built from
 * null.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

@Composable
fun DisableSelection(content: @Composable () -> Unit) {
    CompositionLocalProvider(
        u3b.a().c(null),
        content = content
    )
}
