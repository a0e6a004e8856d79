package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection

/**
 * A card laid out left to right in any language (its art drawn for that side), handing [content]
 * the screen's own direction for its texts (written from the screens' calls: not in the first commit).
 */
@Composable
fun WithOriginDirection(content: @Composable (LayoutDirection) -> Unit) {
    val origin = LocalLayoutDirection.current
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) { content(origin) }
}

/** A row's children in the screen's own [direction] again, inside [WithOriginDirection]. */
@Composable
fun RowScope.InOriginDirection(direction: LayoutDirection, content: @Composable RowScope.() -> Unit) {
    CompositionLocalProvider(LocalLayoutDirection provides direction) { content() }
}
